// Stand-in for Minecraft 1.20.1's LevelHeightAccessor (not the real interface): members the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/**
 * The height is fixed at -64 and 384 here; in Minecraft the dimension type sets them.
 */
public interface LevelHeightAccessor {
    /** getMinBuildHeight */
    default int m_141937_() { return -64; }
    /** getHeight */
    default int m_141928_() { return 384; }
    /** getMaxBuildHeight (exclusive) */
    default int m_151558_() { return m_141937_() + m_141928_(); }
    /** isOutsideBuildHeight */
    default boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }
}
