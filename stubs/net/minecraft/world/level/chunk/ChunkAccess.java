// Stand-in for Minecraft 1.20.1's ChunkAccess (not the real class): members the mod calls.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor heightAccessor;
    /** The states of this 16x16 column, keyed by packed (y, x & 15, z & 15); air is not stored. */
    private final Map<Long, BlockState> states = new HashMap<>();
    private final Map<Structure, StructureStart> structureStarts = new HashMap<>();

    protected ChunkAccess(ChunkPos pos, LevelHeightAccessor heightAccessor) { this.chunkPos = pos; this.heightAccessor = heightAccessor; }

    private static long key(BlockPos pos) { return (long) pos.m_123342_() << 8 | (pos.m_123341_() & 15) << 4 | pos.m_123343_() & 15; }

    @Override public int m_141937_() { return heightAccessor.m_141937_(); }
    @Override public int m_141928_() { return heightAccessor.m_141928_(); }
    /**
     * An unset position reads as air even outside the build height, where Minecraft's ProtoChunk
     * returns void air.
     */
    @Override public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(key(pos), Blocks.f_50016_.m_49966_()); }

    /** setBlockState: stores the state; returns the previous one, or null when nothing changed. */
    @Nullable public abstract BlockState setBlockState(BlockPos pos, BlockState state, boolean moved);

    /** Plain storage behind setBlockState. */
    @Nullable protected BlockState store(BlockPos pos, BlockState state) {
        BlockState old = m_8055_(pos);
        if (old == state) return null;
        if (state.m_60795_()) states.remove(key(pos)); else states.put(key(pos), state);
        return old;
    }

    /** Host side (saving): each stored state with its position. */
    public void forEachState(java.util.function.BiConsumer<BlockPos, BlockState> action) {
        states.forEach((k, state) -> action.accept(new BlockPos(chunkPos.m_45604_() + (int) (k >> 4 & 15), (int) (k >> 8), chunkPos.m_45605_() + (int) (k & 15)), state));
    }

    /** getStartForStructure */
    @Nullable public StructureStart m_213652_(Structure structure) { return structureStarts.get(structure); }
    /** setStartForStructure */
    public void m_213792_(Structure structure, StructureStart start) { structureStarts.put(structure, start); }
}
