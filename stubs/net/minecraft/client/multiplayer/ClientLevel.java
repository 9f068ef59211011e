// Stand-in for Minecraft 1.20.1's ClientLevel (not the real class): members the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) { super(dimension, registryAccess, true); }

    /** host: the server level whose chunks this client was sent (chunk packets in the game) */
    public Level received;
    @Override public net.minecraft.world.level.block.state.BlockState m_8055_(net.minecraft.core.BlockPos pos) { return received != null ? received.m_8055_(pos) : super.m_8055_(pos); }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() { return entities(); }

    /** host: particles added on this level, by particle type name, in first-use order */
    public final java.util.Map<String, Integer> particles = new java.util.LinkedHashMap<>();

    /** addParticle: counted by type (nothing is drawn) */
    @Override
    public void m_7106_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.merge(particle.m_6012_().toString(), 1, Integer::sum);
    }
}
