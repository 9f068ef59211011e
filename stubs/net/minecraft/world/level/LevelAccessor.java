// Stand-in for Minecraft 1.20.1's LevelAccessor (not the real interface): members the mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    /** setBlock(pos, state, flags, maxUpdateDepth): true when the cell changed. */
    boolean m_6933_(BlockPos pos, BlockState state, int flags, int maxUpdateDepth);
    /** setBlock(pos, state, flags) */
    default boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }
    /** addFreshEntity */
    boolean m_7967_(Entity entity);
    /** playSound(except, pos, sound, source, volume, pitch) */
    void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);
}
