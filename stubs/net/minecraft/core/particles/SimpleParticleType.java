// Stand-in for Minecraft 1.20.1's SimpleParticleType (not the real class): a particle with no settings.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String name) { super(name); }

    @Override public SimpleParticleType m_6012_() { return this; }
}
