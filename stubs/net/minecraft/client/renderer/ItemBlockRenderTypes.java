// Stand-in for Minecraft 1.20.1's ItemBlockRenderTypes (not the real class): members the mod calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> LAYERS = new HashMap<>();

    /** Forge: setRenderLayer (deprecated there, still called) */
    public static void setRenderLayer(Block block, RenderType type) { LAYERS.put(block, type); }

    /** host: the chunk layer set for a block, solid when none was set */
    public static RenderType layerOf(Block block) { return LAYERS.getOrDefault(block, RenderType.m_110451_()); }
}
