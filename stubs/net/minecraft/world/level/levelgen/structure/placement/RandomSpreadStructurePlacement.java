// Stand-in for Minecraft 1.20.1's RandomSpreadStructurePlacement (not the real class): one start per spacing x spacing region.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;

    public RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
        super(salt);
        if (separation >= spacing) throw new IllegalArgumentException("spacing has to be larger than separation");
        this.spacing = spacing; this.separation = separation;
    }

    /** spacing, in chunks */
    public int m_205003_() { return spacing; }

    /**
     * getPotentialStructureChunk: the region holding the chunk picks one chunk, offset 0..spacing-separation-1
     * on each axis from its corner, from a random seeded by world seed, region and salt.
     */
    public ChunkPos m_227008_(long seed, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, spacing), regionZ = Math.floorDiv(chunkZ, spacing);
        // Regions pick their chunk from this mixed seed, unlike the game, which seeds a worldgen
        // random from world seed, region and salt, so chosen chunks differ from real worlds.
        long mixed = seed ^ (regionX * 0x9E3779B97F4A7C15L) ^ (regionZ * 0xC2B2AE3D27D4EB4FL) ^ (salt() * 0x165667B19E3779F9L);
        RandomSource random = RandomSource.m_216335_(mixed);
        int range = spacing - separation;
        return new ChunkPos(regionX * spacing + random.m_188503_(range), regionZ * spacing + random.m_188503_(range));
    }

    @Override
    public boolean isPlacementChunk(long seed, int chunkX, int chunkZ) {
        ChunkPos chosen = m_227008_(seed, chunkX, chunkZ);
        return chosen.f_45578_ == chunkX && chosen.f_45579_ == chunkZ;
    }
}
