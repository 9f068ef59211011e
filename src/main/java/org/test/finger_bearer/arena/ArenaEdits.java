/*
 * Marks, per thread, the single position currently being written through set, so other code can
 * ask through allowed or allowedSection whether a change is this class's own edit. set saves the
 * previous marker and restores or clears it in finally. Nested edits made while the level applies
 * the change therefore leave the outer marker intact, even on exceptions.
 */
package org.test.finger_bearer.arena;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ArenaEdits {
    private static final ThreadLocal<BlockPos> CURRENT = new ThreadLocal<>();

    private ArenaEdits() {
    }

    public static boolean allowed(BlockPos position) {
        return position.equals(CURRENT.get());
    }

    public static boolean allowedSection(int x, int y, int z) {
        BlockPos current = CURRENT.get();
        // Compares coordinates within a 16-block section; for current (37, 70, -3) the values
        // compared are 5, 6 and 13.
        return current != null && (current.m_123341_() & 15) == x
            && (current.m_123342_() & 15) == y && (current.m_123343_() & 15) == z;
    }

    public static boolean set(Level level, BlockPos position, BlockState state) {
        return set(level, position, state, 3, 512);
    }

    public static boolean set(Level level, BlockPos position, BlockState state, int flags, int depth) {
        BlockPos previous = CURRENT.get();
        CURRENT.set(position.m_7949_());
        try {
            return level.m_6933_(position, state, flags, depth);
        } finally {
            if (previous == null) CURRENT.remove(); else CURRENT.set(previous);
        }
    }
}
