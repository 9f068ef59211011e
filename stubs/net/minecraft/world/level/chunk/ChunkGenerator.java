// Stand-in for Minecraft 1.20.1's ChunkGenerator (not the real class): the generator handed to structure pieces.
package net.minecraft.world.level.chunk;

/**
 * Empty here; Minecraft's ChunkGenerator is abstract and generates the terrain.
 */
public class ChunkGenerator {
}
