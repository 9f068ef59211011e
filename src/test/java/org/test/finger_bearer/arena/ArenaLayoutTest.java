/*
 * Checks the arena layout constants read from the bundled layout data, and the clamping of the
 * easing curve.
 */
package org.test.finger_bearer.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class ArenaLayoutTest {
    @Test
    void layoutIsReadFromTheShippedJson() {
        assertEquals(14, ArenaLayout.TILES_X);
        assertEquals(14, ArenaLayout.TILES_Z);
        assertEquals(47, ArenaLayout.HEIGHT);
        assertEquals(new BlockPos(122, 9, 113), ArenaLayout.SPAWN);
    }

    @Test
    void easeClampsOutsideZeroToOne() {
        // Inputs outside 0..1 are clamped first, so -0.5 and 1.5 act like 0 and 1.
        assertEquals(0.0F, ArenaIntroduction.ease(-0.5F));
        // 0.25 * (3 - 1) = 0.5 exactly, so float equality holds.
        assertEquals(0.5F, ArenaIntroduction.ease(0.5F));
        assertEquals(1.0F, ArenaIntroduction.ease(1.5F));
    }
}
