/*
 * Arena block classes implement this marker to inherit Forge block hooks that refuse entity,
 * player and explosion destruction. isProtected checks whether the block behind a state implements
 * the marker.
 */
package org.test.finger_bearer.arena;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.extensions.IForgeBlock;

/**Marker for arena blocks that entities, players and explosions cannot destroy. */

public interface ProtectedArenaMaterial extends IForgeBlock {
    /**
     * This is a type test on the state's block, so any block class implementing the interface
     * counts, whatever its state.
     */
    static boolean isProtected(BlockState state) {
        return state.m_60734_() instanceof ProtectedArenaMaterial;
    }

    @Override
    default boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) { return false; }

    /**
     * Returning false from this hook tells Forge the block was not removed, so breaking it by hand
     * leaves it in place.
     */
    @Override
    default boolean onDestroyedByPlayer(BlockState state,
                                        Level level,
                                        BlockPos pos,
                                        Player player,
                                        boolean willHarvest,
                                        FluidState fluid) { return false; }

    /**
     * The empty body replaces the default explosion handling, so the block is not removed.
     */
    @Override
    default void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {}
}
