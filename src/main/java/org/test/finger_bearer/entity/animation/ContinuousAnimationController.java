/*
 * Keeps its own playback clock instead of GeckoLib's raw tick. Each call adds the non-negative
 * tick delta times the current speed, so a speed change alters only how fast time advances from
 * then on. A reset zeroes the clock and defers to the base adjustment.
 */
package org.test.finger_bearer.entity.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;

public class ContinuousAnimationController<T extends GeoAnimatable> extends AnimationController<T> {
    /**
     * NaN marks that no tick has been seen yet, so the first call adds nothing and playback starts
     * from zero.
     */
    private double previousTick = Double.NaN;
    private double elapsed;

    public ContinuousAnimationController(T animatable, String name, int transitionLength, AnimationStateHandler<T> handler) {
        super(animatable, name, transitionLength, handler);
    }

    // Accumulates scaled tick deltas so changing the animation speed does not jump the playback position.
    @Override
    protected double adjustTick(double tick) {
        if (this.shouldResetTick) {
            this.elapsed = 0.0D;
            this.previousTick = tick;
            return super.adjustTick(tick);
        }

        // Transitions advance at rate 1 whatever the animation speed, so blend length does not
        // depend on speed.
        double rate = this.getAnimationState() == State.TRANSITIONING ? 1.0D : this.getAnimationSpeed();
        if (!Double.isNaN(this.previousTick)) {
            // A tick that goes backwards adds zero, so the clock never runs in reverse. For
            // example, previous 10, tick 12, speed 0.5 adds 1.0.
            this.elapsed += Math.max(0.0D, tick - this.previousTick) * rate;
        }
        this.previousTick = tick;
        return this.elapsed;
    }
}
