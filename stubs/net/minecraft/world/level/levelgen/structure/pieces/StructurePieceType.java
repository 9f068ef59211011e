// Stand-in for Minecraft 1.20.1's StructurePieceType (not the real class): rebuilds a saved piece.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

@FunctionalInterface
public interface StructurePieceType {
    /** load */
    StructurePiece m_214043_(StructurePieceSerializationContext context, CompoundTag tag);
}
