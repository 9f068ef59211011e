// Stand-in for Minecraft 1.20.1's ClientLevel (not the real class): members the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) { super(dimension, registryAccess, true); }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() { return entities(); }
}
