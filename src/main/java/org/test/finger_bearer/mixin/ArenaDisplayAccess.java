/*
 * Exposes five setters of Display (transformation, interpolation duration, interpolation delay,
 * billboard constraints and view range) under arena$ names, so any display entity cast to this
 * interface can have them set directly.
 */
package org.test.finger_bearer.mixin;

import com.mojang.math.Transformation;

import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.class)
public interface ArenaDisplayAccess {
    @Invoker("setTransformation") void arena$transform(Transformation transformation);
    @Invoker("setInterpolationDuration") void arena$interpolate(int duration);
    @Invoker("setInterpolationDelay") void arena$delay(int delay);
    @Invoker("setBillboardConstraints") void arena$billboard(Display.BillboardConstraints constraints);
    @Invoker("setViewRange") void arena$range(float range);
}
