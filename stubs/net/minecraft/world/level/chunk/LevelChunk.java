// Stand-in for Minecraft 1.20.1's LevelChunk (not the real class): members the mod calls.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only stores the state; Minecraft's LevelChunk also updates heightmaps and calls onRemove and
 * onPlace.
 */
public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos pos) { super(pos, level); }

    /** setBlockState (the name the mod's mixin targets) */
    @Override @Nullable public BlockState setBlockState(BlockPos pos, BlockState state, boolean moved) { return store(pos, state); }
}
