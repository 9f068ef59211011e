// Stand-in for Forge 47's IForgeBlock (not the real class): block hooks the mod overrides, with plain default bodies.
package net.minecraftforge.common.extensions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface IForgeBlock {
    /** Whether an entity (mob griefing, dragon, wither) may destroy the block. */
    default boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) { return true; }

    /** Called when a player breaks the block; removes it (leaves air) and returns whether it was removed. */
    default boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // Leaves air whatever the fluid and skips playerWillDestroy; Forge runs that and places
        // the fluid's block.
        return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Called for each block an explosion destroys; removes it. */
    default void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
