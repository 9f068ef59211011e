// Stand-in for Minecraft 1.20.1's Heightmap (not the real class): the heightmap kinds the mod names.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /**
     * Only two of Minecraft's six heightmap types are present.
     */
    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
