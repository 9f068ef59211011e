// Stand-in for Minecraft 1.20.1's ServerLevel (not the real class): members the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final StructureManager structureManager = new StructureManager();
    /**
     * While this is null, this stub gives the surface height at the origin as the shared spawn;
     * the game reads the spawn saved in its level data.
     */
    @Nullable private BlockPos sharedSpawn;

    /** Makes the level and adds it to the server's levels. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, server.m_206579_(), false);
        this.server = server; this.seed = seed;
        // The game's server adds its levels to its map itself; in this stub the level adds itself
        // when it is made.
        server.levels().put(dimension, this);
    }

    /** getServer */
    @Override public MinecraftServer m_7654_() { return server; }
    /** getLevel */
    @Override public ServerLevel m_6018_() { return this; }
    /** getSeed */
    @Override public long m_7328_() { return seed; }
    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }
    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return chunkSource.m_8895_(); }
    /** structureManager */
    public StructureManager m_215010_() { return structureManager; }
    /** getEntity(UUID) */
    @Nullable public Entity m_8791_(UUID id) { return entityByUuid(id); }
    /** players */
    @Override public List<ServerPlayer> m_6907_() { List<ServerPlayer> players = new ArrayList<>(); for (Entity e : entities()) if (e instanceof ServerPlayer p) players.add(p); return players; }
    /** areEntitiesLoaded(chunk): every chunk is present in the stand-in. */
    public boolean m_143319_(long chunkPos) { return m_7232_((int) chunkPos, (int) (chunkPos >>> 32)); }
    /** getSharedSpawnPos: the set spawn, else the surface at the origin. */
    public BlockPos m_220360_() { return sharedSpawn != null ? sharedSpawn : m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(0, 0, 0)); }
    /** host: where a sound a player hears goes (the sound packet to its client in the game) */
    public Heard heard = (player, sound, source, x, y, z, volume, pitch) -> {};
    public interface Heard { void hear(ServerPlayer player, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, double x, double y, double z, float volume, float pitch); }
    /** playSound: heard by the players within 16 blocks (times the volume above 1), except the one named */
    @Override public void m_5594_(@Nullable net.minecraft.world.entity.player.Player except, BlockPos pos, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        double x = pos.m_123341_() + 0.5D, y = pos.m_123342_() + 0.5D, z = pos.m_123343_() + 0.5D, range = 16.0D * Math.max(1.0F, volume);
        for (ServerPlayer p : m_6907_()) if (p != except && p.m_20275_(x, y, z) < range * range) heard.hear(p, sound, source, x, y, z, volume, pitch);
    }
    /** sendParticles: nothing is drawn in the stand-in yet; returns how many players would be sent them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return m_6907_().size(); }
}
