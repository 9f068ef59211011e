// Stand-in for Minecraft 1.20.1's ParticleOptions (not the real class): a particle type with its settings.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
