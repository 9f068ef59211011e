// Stand-in for Minecraft 1.20.1's PiecesContainer (not the real class): a structure start's pieces.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** f_192741_: the pieces */
public record PiecesContainer(List<StructurePiece> f_192741_) {
    public PiecesContainer { f_192741_ = List.copyOf(f_192741_); }

    public boolean isEmpty() { return f_192741_.isEmpty(); }
    /** The box around every piece. */
    public BoundingBox calculateBoundingBox() {
        BoundingBox box = null;
        for (StructurePiece piece : f_192741_) {
            BoundingBox b = piece.m_73547_();
            box = box == null ? new BoundingBox(b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_()) : box.m_71045_(b);
        }
        if (box == null) throw new IllegalStateException("Unable to calculate boundingbox without pieces");
        return box;
    }
}
