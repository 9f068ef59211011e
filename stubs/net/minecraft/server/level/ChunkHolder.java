// Stand-in for Minecraft 1.20.1's ChunkHolder (not the real class): only the failure type of a chunk future.
package net.minecraft.server.level;

/**
 * This stub holds no chunk state, unlike the game's class.
 */
public class ChunkHolder {
    /** Why a chunk could not be had. */
    public interface ChunkLoadingFailure {}
}
