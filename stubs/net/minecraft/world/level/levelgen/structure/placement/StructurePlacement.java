// Stand-in for Minecraft 1.20.1's StructurePlacement (not the real class): where a structure set may start.
package net.minecraft.world.level.levelgen.structure.placement;

public abstract class StructurePlacement {
    private final int salt;

    protected StructurePlacement(int salt) { this.salt = salt; }

    protected int salt() { return salt; }

    /** Whether a start of this set belongs in the chunk. */
    public abstract boolean isPlacementChunk(long seed, int chunkX, int chunkZ);
}
