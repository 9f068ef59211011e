// Stand-in for Minecraft 1.20.1's BlockEntityRenderDispatcher (not the real class): no block entity renderers run here.
package net.minecraft.client.renderer.blockentity;

/**
 * This stub has no members, while Minecraft's class holds and runs the block entity renderers.
 */
public class BlockEntityRenderDispatcher {
}
