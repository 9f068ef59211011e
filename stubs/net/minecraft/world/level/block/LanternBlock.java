// Stand-in for Minecraft 1.20.1's LanternBlock (not the real class): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The shape here is a full cube; Minecraft's lantern is small and has hanging and waterlogged
 * properties.
 */
public class LanternBlock extends Block {
    public LanternBlock(BlockBehaviour.Properties properties) { super(properties); }
}
