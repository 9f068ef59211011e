// Stand-in for GeckoLib 4's AnimatableManager (not the real class): the controllers of one animatable instance.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.state.BoneSnapshot;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    private final Map<String, BoneSnapshot> boneSnapshots = new HashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar();
        animatable.registerControllers(registrar);
        for (AnimationController<?> controller : registrar.controllers) {
            controllers.put(controller.getName(), (AnimationController<T>) controller);
        }
    }

    /** Animated pose of each bone by name, as of the last tick. */
    public Map<String, BoneSnapshot> getBoneSnapshotCollection() { return boneSnapshots; }

    /** Ticks every controller, with each animation's length in ticks (unknown: never ends). */
    public void tick(AnimationState<T> state, double seekTick, Map<String, Double> animationLengths) {
        for (AnimationController<T> controller : controllers.values()) {
            controller.process(state, seekTick, animationLengths);
        }
    }

    /** What registerControllers fills. */
    public static final class ControllerRegistrar {
        private final List<AnimationController<?>> controllers = new ArrayList<>();

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            Collections.addAll(this.controllers, controllers);
            return this;
        }
    }
}
