// Stand-in for Minecraft 1.20.1's RandomSource (not the real class): members the mod calls, by SRG name.
package net.minecraft.util;

public interface RandomSource {
    /** create: seeded from a counter rather than the clock, so a run of the host repeats */
    static RandomSource m_216327_() { return new Lcg(Lcg.SEEDS.getAndAdd(0x9E3779B97F4A7C15L)); }
    /** create(seed): same sequence as java.util.Random(seed) */
    static RandomSource m_216335_(long seed) { return new Lcg(seed); }

    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextFloat */
    float m_188501_();
    /** nextDouble */
    double m_188500_();
    /** nextBoolean */
    boolean m_188499_();

    /** java.util.Random's 48-bit linear congruential generator. */
    class Lcg implements RandomSource {
        static final java.util.concurrent.atomic.AtomicLong SEEDS = new java.util.concurrent.atomic.AtomicLong(20_230_612L);
        private long seed;
        public Lcg(long seed) { this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1); }
        protected int next(int bits) { seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1); return (int) (seed >>> (48 - bits)); }
        @Override public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            if ((bound & -bound) == bound) return (int) ((bound * (long) next(31)) >> 31);
            int bits, val;
            do { bits = next(31); val = bits % bound; } while (bits - val + (bound - 1) < 0);
            return val;
        }
        @Override public float m_188501_() { return next(24) / (float) (1 << 24); }
        @Override public double m_188500_() { return (((long) next(26) << 27) + next(27)) * 0x1.0p-53; }
        @Override public boolean m_188499_() { return next(1) != 0; }
    }
}
