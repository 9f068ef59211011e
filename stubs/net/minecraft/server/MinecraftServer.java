// Stand-in for Minecraft 1.20.1's MinecraftServer (not the real class): members the mod calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    /**
     * Each ServerLevel's constructor fills this map in this stub, whereas the game's server
     * creates and stores its levels itself.
     */
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager templates = new net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager();

    public MinecraftServer(RegistryAccess registryAccess) { this.registryAccess = registryAccess; }

    /** registryAccess */
    public RegistryAccess m_206579_() { return registryAccess; }
    /** The levels by dimension; each ServerLevel adds itself when made. */
    public Map<ResourceKey<Level>, ServerLevel> levels() { return levels; }
    /** getLevel(dimension) */
    @Nullable public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }
    /** getStructureManager: structure templates by id */
    public net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager m_236738_() { return templates; }
    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }
}
