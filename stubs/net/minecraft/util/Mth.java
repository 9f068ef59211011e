// Stand-in for Minecraft 1.20.1's Mth (not the real class): members the mod calls, by SRG name.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** clamp */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /** clamp */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
}
