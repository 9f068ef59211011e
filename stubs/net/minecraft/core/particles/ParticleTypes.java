// Stand-in for Minecraft 1.20.1's ParticleTypes (not the real class): the particle types the mod uses.
package net.minecraft.core.particles;

/** Vanilla ids are not known here; the simple types are named after their fields. */
public final class ParticleTypes {
    private ParticleTypes() {}
    /**
     * Unlike the real ParticleTypes, none of these is registered in a particle type registry.
     */
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block"); // BLOCK
    static final ParticleType<DustParticleOptions> DUST = new ParticleType<>("dust");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("f_123747_");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("f_123762_");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("f_123796_");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("f_123797_");
    public static final SimpleParticleType f_123804_ = new SimpleParticleType("f_123804_");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("f_123810_");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("f_123812_");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("f_123813_");
    public static final SimpleParticleType f_175834_ = new SimpleParticleType("f_175834_");
}
