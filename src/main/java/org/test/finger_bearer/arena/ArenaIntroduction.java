/*
 * A static easing curve for timed transitions; the private constructor keeps the class from being
 * instantiated.
 */
package org.test.finger_bearer.arena;

import net.minecraft.util.Mth;

public final class ArenaIntroduction {
    private ArenaIntroduction() {
    }

    /**
     * Smoothstep with the input clamped to 0..1, so values before the start give 0 and values
     * past the end give 1.
     */
    public static float ease(float value) {
        value = Mth.m_14036_(value, 0.0F, 1.0F);
        // Worked example: 0.25 gives 0.0625 * 2.5 = 0.15625, and 0.5 gives exactly 0.5. The slope
        // is zero at both ends.
        return value * value * (3.0F - 2.0F * value);
    }
}
