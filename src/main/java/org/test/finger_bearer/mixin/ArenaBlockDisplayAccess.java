/*
 * Exposes the setBlockState method of Display.BlockDisplay as arena$block, so a block display cast
 * to this interface can change its shown state.
 */
package org.test.finger_bearer.mixin;

import net.minecraft.world.entity.Display;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.BlockDisplay.class)
public interface ArenaBlockDisplayAccess { @Invoker("setBlockState") void arena$block(BlockState state); }
