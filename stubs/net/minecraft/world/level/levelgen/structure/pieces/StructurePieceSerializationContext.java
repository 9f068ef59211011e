// Stand-in for Minecraft 1.20.1's StructurePieceSerializationContext (not the real class): what a saved piece is read with.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** f_226956_: the template manager */
public record StructurePieceSerializationContext(StructureTemplateManager f_226956_) {
}
