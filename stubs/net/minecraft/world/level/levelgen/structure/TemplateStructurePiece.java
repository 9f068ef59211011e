// Stand-in for Minecraft 1.20.1's TemplateStructurePiece (not the real class): a piece that places one template.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class TemplateStructurePiece extends StructurePiece {
    /** templateName */
    protected final String f_163658_;
    /** template */
    protected StructureTemplate f_73656_;
    /** placeSettings */
    protected StructurePlaceSettings f_73657_;
    /** templatePosition */
    protected BlockPos f_73658_;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager templates, ResourceLocation location,
                                  String templateName, StructurePlaceSettings settings, BlockPos position) {
        super(type, genDepth, templates.m_230359_(location).m_74633_(settings, position));
        this.f_163658_ = templateName;
        this.f_73656_ = templates.m_230359_(location);
        this.f_73657_ = settings;
        this.f_73658_ = position;
    }

    /** Reads "Template" and "TPX"/"TPY"/"TPZ" (the box was saved); the settings come from the template id. */
    public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager templates,
                                  Function<ResourceLocation, StructurePlaceSettings> settingsFactory) {
        super(type, tag);
        this.f_163658_ = tag.m_128461_("Template");
        this.f_73658_ = new BlockPos(tag.m_128451_("TPX"), tag.m_128451_("TPY"), tag.m_128451_("TPZ"));
        ResourceLocation location = new ResourceLocation(f_163658_);
        this.f_73656_ = templates.m_230359_(location);
        // The saved BB is kept; Minecraft recomputes the box from the template and settings after
        // loading them.
        this.f_73657_ = settingsFactory.apply(location);
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("TPX", f_73658_.m_123341_());
        tag.m_128405_("TPY", f_73658_.m_123342_());
        tag.m_128405_("TPZ", f_73658_.m_123343_());
        tag.m_128359_("Template", f_163658_);
    }

    /** postProcess: places the template clipped to the chunk box */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // Data markers are never handed to handleDataMarker here and jigsaw blocks are left as
        // placed, whereas Minecraft's postProcess does both after a successful placement and also
        // resets the piece's own box and settings to the clip box.
        f_73656_.m_230328_(level, f_73658_, pivot, f_73657_.m_74374_().m_74381_(chunkBox), random, 2);
    }

    /** handleDataMarker: a data structure block's marker met while placing */
    protected abstract void m_213704_(String marker, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box);

    /** getRotation: the placement's rotation */
    @Override
    public Rotation m_6830_() { return f_73657_.m_74404_(); }
}
