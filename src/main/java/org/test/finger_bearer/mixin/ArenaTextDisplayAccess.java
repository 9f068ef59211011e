/*
 * Exposes the text and background colour setters of Display.TextDisplay as arena$text and
 * arena$background, for use alongside ArenaDisplayAccess on the same entity.
 */
package org.test.finger_bearer.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.TextDisplay.class)
public interface ArenaTextDisplayAccess {
    @Invoker("setText") void arena$text(Component text);
    @Invoker("setBackgroundColor") void arena$background(int color);
}
