// Stand-in for Minecraft 1.20.1's ProtoChunk (not the real class): members the mod calls.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only stores the state; Minecraft's ProtoChunk also updates heightmaps.
 */
public class ProtoChunk extends ChunkAccess {
    public ProtoChunk(ChunkPos pos, LevelHeightAccessor heightAccessor) { super(pos, heightAccessor); }

    /** setBlockState (the name the mod's mixin targets) */
    @Override @Nullable public BlockState setBlockState(BlockPos pos, BlockState state, boolean moved) { return store(pos, state); }
}
