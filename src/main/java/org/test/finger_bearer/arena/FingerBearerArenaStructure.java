/*
 * Chooses a rotation and a floor height below y=0, then fills a grid of rotated tile pieces around
 * the spawn point for the chunk being generated. Every tile receives its grid indices and the
 * shared spawn position. After placement, the first piece's frame is used to replace ores in
 * corridors inside each chunk.
 */
package org.test.finger_bearer.arena;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**Finger Bearer arena structure.  It is placed fully below y=0 at a random depth and rotation,
 centred on its spawn point, and built from a grid of 16-block tiles. */

public final class FingerBearerArenaStructure extends Structure {
    public static final Codec<FingerBearerArenaStructure> CODEC = m_226607_(FingerBearerArenaStructure::new);

    public FingerBearerArenaStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        // The floor is ArenaLayout.MIN_Y plus a random offset drawn from the context's random
        // source with bound 9.
        int floor = ArenaLayout.MIN_Y + context.f_226626_().m_188503_(9);
        // Returning empty skips the structure at this spot. Three cases do this: the floor is
        // below the level's lower limit, the top is above its upper limit, or the top reaches y=0
        // (floor + HEIGHT of exactly 0 is already rejected).
        if (floor < context.f_226629_().m_141937_()
                || floor + ArenaLayout.HEIGHT > context.f_226629_().m_151558_()
                || floor + ArenaLayout.HEIGHT >= 0) return Optional.empty();
        Rotation rotation = Rotation.m_221990_(context.f_226626_());
        // chunkOrigin is the chunk's position at the floor height.
        BlockPos chunkOrigin = context.f_226628_().m_151394_(floor);
        BlockPos horizontalSpawn = new BlockPos(ArenaLayout.SPAWN.m_123341_(), 0, ArenaLayout.SPAWN.m_123343_());
        // The horizontal part of SPAWN goes through the same rotation transform used for each
        // tile, so the spawn column lands on chunkOrigin and the grid sits around it.
        BlockPos origin = chunkOrigin.m_121996_(StructureTemplate.m_74593_(
                horizontalSpawn, Mirror.NONE, rotation, BlockPos.f_121853_));
        // Adding the full transformed SPAWN, including its height, gives the stub's position.
        BlockPos spawn = origin.m_121955_(StructureTemplate.m_74593_(
                ArenaLayout.SPAWN, Mirror.NONE, rotation, BlockPos.f_121853_));
        // Tiles are added row by row, z outer and x inner, so tile (0, 0) is always the first
        // piece, which the after-placement step relies on.
        return Optional.of(new Structure.GenerationStub(spawn, builder -> {
            for (int z = 0; z < ArenaLayout.TILES_Z; z++)
                for (int x = 0; x < ArenaLayout.TILES_X; x++) {
                    // With 16-block tiles, tile x=2, z=1 starts at local (32, 0, 16) before the
                    // rotation is applied.
                    BlockPos local = new BlockPos(x * ArenaLayout.TILE_SIZE, 0, z * ArenaLayout.TILE_SIZE);
                    BlockPos position = origin.m_121955_(StructureTemplate.m_74593_(
                            local, Mirror.NONE, rotation, BlockPos.f_121853_));
                    builder.m_142679_(new ArenaPiece(context.f_226625_(), position, rotation, x, z, spawn));
                }
        }));
    }

    @Override
    public void m_214110_(WorldGenLevel level,
                          StructureManager structures,
                          ChunkGenerator generator,
                          RandomSource random,
                          BoundingBox chunk,
                          ChunkPos chunkPos,
                          PiecesContainer pieces) {
        // Nothing happens when the container is empty or its first piece is not an ArenaPiece.
        // Otherwise the ore replacement is limited to the chunk position passed in.
        if (!pieces.f_192741_().isEmpty() && pieces.f_192741_().get(0) instanceof ArenaPiece arena)
            ArenaClearance.replaceCorridorOres(level, arena.frame(), chunkPos);
    }

    /**
     * This must return the registered ARENA type so the structure links to the type that holds its
     * CODEC.
     */
    @Override public StructureType<?> m_213658_() { return ArenaWorldgen.ARENA.get(); }
}
