// Stand-in for Minecraft 1.20.1's StructureStart (not the real class): one generated structure and its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public final class StructureStart {
    /** INVALID_START */
    public static final StructureStart f_73561_ = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));

    @Nullable private final Structure structure;
    private final ChunkPos chunkPos;
    private final int references;
    private final PiecesContainer pieces;
    /**
     * The pieces' box is cached as is; Minecraft widens it by 12 blocks when the structure adapts
     * terrain.
     */
    @Nullable private BoundingBox box;

    public StructureStart(@Nullable Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) {
        this.structure = structure; this.chunkPos = chunkPos; this.references = references; this.pieces = pieces;
    }

    /** isValid: it has pieces */
    public boolean m_73603_() { return !pieces.isEmpty(); }
    /** getPieces */
    public List<StructurePiece> m_73602_() { return pieces.f_192741_(); }
    /** getStructure */
    @Nullable public Structure m_226861_() { return structure; }
    /** getChunkPos */
    public ChunkPos m_163625_() { return chunkPos; }
    /** getBoundingBox: around all pieces */
    public BoundingBox m_73601_() { if (box == null) box = pieces.calculateBoundingBox(); return box; }
    /** getReferences */
    public int references() { return references; }

    /**
     * placeInChunk: every piece whose box meets the chunk box places its slice (pivot: the first
     * piece's box corner), then the structure's after-place step runs for the chunk.
     */
    public void m_226850_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunk) {
        List<StructurePiece> list = pieces.f_192741_();
        if (list.isEmpty() || structure == null) return;
        BoundingBox first = list.get(0).m_73547_();
        // The pivot is the first box's min corner; Minecraft uses that box's centre in x and z
        // with its min y.
        BlockPos pivot = new BlockPos(first.m_162395_(), first.m_162396_(), first.m_162398_());
        for (StructurePiece piece : list)
            if (piece.m_73547_().m_71049_(chunkBox)) piece.m_213694_(level, structures, generator, random, chunkBox, chunk, pivot);
        structure.m_214110_(level, structures, generator, random, chunkBox, chunk, pieces);
    }
}
