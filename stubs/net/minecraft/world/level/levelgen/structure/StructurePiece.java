// Stand-in for Minecraft 1.20.1's StructurePiece (not the real class): members the mod calls and overrides.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    private final StructurePieceType type;
    /** boundingBox */
    protected BoundingBox f_73383_;
    /** genDepth */
    protected int f_73384_;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.type = type; this.f_73384_ = genDepth; this.f_73383_ = box;
    }

    /** Reads "BB" (six ints) and "GD". */
    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), box(tag.m_128465_("BB")));
    }

    /**
     * A BB that is not six ints gives a zero box here; Minecraft throws IllegalArgumentException.
     */
    private static BoundingBox box(int[] bb) { return bb.length == 6 ? new BoundingBox(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]) : new BoundingBox(0, 0, 0, 0, 0, 0); }

    /** createTag: "BB", "GD" and the piece's own data */
    public final CompoundTag m_192646_(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        BoundingBox b = f_73383_;
        // No "id" entry is written; Minecraft's createTag also stores the piece type's registry
        // id.
        tag.m_128385_("BB", new int[]{b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_()});
        tag.m_128405_("GD", f_73384_);
        m_183620_(context, tag);
        return tag;
    }

    /** addAdditionalSaveData */
    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);

    /** postProcess: place this piece's part inside the chunk box */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);

    /** getBoundingBox */
    public BoundingBox m_73547_() { return f_73383_; }
    public StructurePieceType type() { return type; }
    /** getRotation */
    public Rotation m_6830_() { return Rotation.NONE; }
}
