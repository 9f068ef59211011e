// Stand-in for GeckoLib 4's AnimationState (not the real class): what a controller predicate sees.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final float partialTick;
    private AnimationController<T> controller;

    /**
     * The animatable is dropped in this stub; GeckoLib keeps it and returns it from getAnimatable.
     */
    public AnimationState(T animatable, float partialTick) {
        this.partialTick = partialTick;
    }

    public float getPartialTick() { return partialTick; }

    public AnimationController<T> getController() { return controller; }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public void setControllerSpeed(float speed) { controller.setAnimationSpeed(speed); }

    /** Asks the controller for this animation and keeps it playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
