// Stand-in for Minecraft 1.20.1's HoneyBlock (not the real class): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No sliding, jump slowdown or inset collision shape here, unlike Minecraft's honey block.
 */
public class HoneyBlock extends Block {
    public HoneyBlock(BlockBehaviour.Properties properties) { super(properties); }
}
