/*
 * Represents one generated arena tile: each piece places the template finger_bearer:arena/tile_X_Z
 * at its position with the given rotation and ArenaPlacementProcessor. The piece also carries the
 * boss position, whether its tile holds the layout spawn, and a boss-spawned flag. The save method
 * and the tag constructor write and read these under matching keys, so the two must change
 * together. frame() turns the stored boss position and rotation into the ArenaFrame used for arena
 * geometry.
 */
package org.test.finger_bearer.arena;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class ArenaPiece extends TemplateStructurePiece {
    private final BlockPos bossPosition;
    private final boolean containsBoss;
    private boolean bossSpawned;

    public ArenaPiece(StructureTemplateManager templates, BlockPos tilePosition, Rotation rotation, int tileX, int tileZ, BlockPos bossPosition) {
        super(ArenaWorldgen.TILE.get(), 0, templates, location(tileX, tileZ), location(tileX, tileZ).toString(), settings(rotation), tilePosition);
        this.bossPosition = bossPosition;
        // Integer division maps spawn coordinates to tile indexes, e.g. spawn x 40 gives tile 2;
        // it truncates toward zero, so a negative coordinate such as -5 gives tile 0.
        this.containsBoss = tileX == ArenaLayout.SPAWN.m_123341_() / ArenaLayout.TILE_SIZE && tileZ == ArenaLayout.SPAWN.m_123343_() / ArenaLayout.TILE_SIZE;
    }

    public ArenaPiece(StructurePieceSerializationContext context, CompoundTag tag) {
        // Settings are rebuilt from the saved rotation name, which must match a Rotation constant
        // because valueOf throws otherwise.
        super(ArenaWorldgen.TILE.get(), tag, context.f_226956_(), location -> settings(Rotation.valueOf(tag.m_128461_("Rot"))));
        this.bossPosition = BlockPos.m_122022_(tag.m_128454_("BossPos"));
        this.containsBoss = tag.m_128471_("ContainsBoss");
        this.bossSpawned = tag.m_128471_("BossSpawned");
    }

    private static ResourceLocation location(int tileX, int tileZ) {
        return new ResourceLocation("finger_bearer", "arena/tile_" + tileX + "_" + tileZ);
    }

    private static StructurePlaceSettings settings(Rotation rotation) {
        // Used for both new and loaded pieces, so placement always runs through
        // ArenaPlacementProcessor.
        return new StructurePlaceSettings().m_74379_(rotation).m_74392_(true).m_163782_(false).m_74402_(true).m_74383_(ArenaPlacementProcessor.INSTANCE);
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        super.m_183620_(context, tag);
        // Rotation is saved by name so the tag constructor can rebuild the same settings.
        tag.m_128359_("Rot", this.m_6830_().name());
        tag.m_128356_("BossPos", this.bossPosition.m_121878_());
        tag.m_128379_("ContainsBoss", this.containsBoss);
        tag.m_128379_("BossSpawned", this.bossSpawned);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox chunk, ChunkPos chunkPos, BlockPos ignored) {
        var settings = this.f_73657_.m_74374_().m_74381_(chunk);
        this.f_73656_.m_230328_(level, this.f_73658_, this.f_73658_, settings, random, 2);
    }

    /**
     * Data markers in the templates get no handling.
     */
    @Override
    protected void m_213704_(String marker, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box) {
    }

    // Arena origin is the boss position minus the rotated layout spawn offset.
    public ArenaFrame frame() {
        BlockPos rotatedSpawn = StructureTemplate.m_74593_(ArenaLayout.SPAWN, Mirror.NONE, this.m_6830_(), BlockPos.f_121853_);
        return new ArenaFrame(this.bossPosition.m_121996_(rotatedSpawn), this.m_6830_());
    }
}
