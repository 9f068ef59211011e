// Stand-in for Minecraft 1.20.1's Mth (not the real class): members the mod calls, by SRG name.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    private static final float[] SIN = new float[65536];
    static { for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0); }

    /** sin, by table */
    public static float m_14031_(float v) { return SIN[(int) (v * 10430.378F) & 65535]; }
    /** cos, by table */
    public static float m_14089_(float v) { return SIN[(int) (v * 10430.378F + 16384.0F) & 65535]; }
    /** sqrt */
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    /** square */
    public static float m_14207_(float v) { return v * v; }
    /** floor */
    public static int m_14107_(double v) { int i = (int) v; return v < i ? i - 1 : i; }
    /** floor */
    public static int m_14143_(float v) { int i = (int) v; return v < i ? i - 1 : i; }
    /** clamp */
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    /** clamp */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /** clamp */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    /** lerp */
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    /** lerp */
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    /** wrapDegrees: into [-180, 180) */
    public static float m_14177_(float deg) { float d = deg % 360.0F; if (d >= 180.0F) d -= 360.0F; if (d < -180.0F) d += 360.0F; return d; }
    /** rotLerp: lerp along the shorter arc */
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
    /** approach: step towards target by at most step */
    public static float m_14121_(float v, float target, float step) { step = Math.abs(step); return v < target ? m_14036_(v + step, v, target) : m_14036_(v - step, target, v); }
    /** approachDegrees: step towards target along the shorter arc */
    public static float m_14148_(float v, float target, float step) { return m_14121_(v, v + m_14177_(target - v), step); }
}
