// Stand-in for GeckoLib 4's AnimationController (not the real class): runs its predicate and keeps the current animation.
package software.bernie.geckolib.core.animation;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    public enum State { RUNNING, TRANSITIONING, STOPPED }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected double transitionLength;
    protected double animationSpeed = 1;
    protected State animationState = State.STOPPED;
    /** Set when a new animation starts: the next adjustTick takes the given tick as time zero. */
    protected boolean shouldResetTick;
    protected double tickOffset;
    @Nullable protected RawAnimation currentRawAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = stateHandler;
    }

    public String getName() { return name; }

    public AnimationController<T> transitionLength(int ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public State getAnimationState() { return animationState; }

    public double getAnimationSpeed() { return animationSpeed; }

    public void setAnimationSpeed(double speed) { this.animationSpeed = speed; }

    /** Starts the animation unless it is already the current one. */
    public void setAnimation(@Nullable RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (animation.equals(currentRawAnimation)) return;
        currentRawAnimation = animation;
        shouldResetTick = true;
        animationState = transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
    }

    public void stop() {
        currentRawAnimation = null;
        animationState = State.STOPPED;
    }

    /** Time since the animation (or transition) began, scaled by the speed. */
    protected double adjustTick(double tick) {
        if (shouldResetTick) {
            tickOffset = tick;
            shouldResetTick = false;
        }
        return animationSpeed * Math.max(tick - tickOffset, 0);
    }

    /** One step: run the predicate, then advance the transition or the stages. */
    public void process(AnimationState<T> state, double seekTick, Map<String, Double> animationLengths) {
        state.withController(this);
        if (stateHandler.handle(state) == PlayState.STOP || currentRawAnimation == null) {
            stop();
            return;
        }
        double time = adjustTick(seekTick);
        if (animationState == State.TRANSITIONING) {
            if (time >= transitionLength) {
                animationState = State.RUNNING;
                shouldResetTick = true;
            }
            return;
        }
        if (animationState != State.RUNNING) return;
        List<RawAnimation.Stage> stages = currentRawAnimation.getAnimationStages();
        int index = 0;
        while (true) {
            RawAnimation.Stage stage = stages.get(index);
            Double length = animationLengths.get(stage.animationName());
            if (stage.loopType() == RawAnimation.LoopType.LOOP || length == null || time < length) break;
            // A held stage never hands on to a later stage in this stub and the controller stays
            // RUNNING, while GeckoLib sets it to PAUSED once such a stage ends.
            if (stage.loopType() == RawAnimation.LoopType.HOLD_ON_LAST_FRAME) break;
            time -= length;
            if (++index >= stages.size()) {
                // Last play-once stage ended: stopped, and stays so while the same animation is asked for.
                animationState = State.STOPPED;
                return;
            }
        }
    }
}
