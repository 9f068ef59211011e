// Stand-in for GeckoLib 4's AnimationProcessor (not the real class): the bones of the model in use, by name.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.state.BoneSnapshot;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /** Registers every bone of the model (a later duplicate name wins). */
    public void setActiveModel(BakedGeoModel model) {
        bones.clear();
        model.topLevelBones().forEach(this::register);
    }

    private void register(GeoBone bone) {
        bones.put(bone.getName(), bone);
        bone.getChildBones().forEach(this::register);
    }

    @Nullable
    public CoreGeoBone getBone(String boneName) { return bones.get(boneName); }

    /**
     * Poses the bones (keyframes are not interpolated, so the animated pose is the rest pose),
     * records them in the manager's snapshots, then runs the controllers.
     */
    public void tickAnimation(AnimatableManager<T> manager, AnimationState<T> state, double seekTick,
            Map<String, Double> animationLengths) {
        Map<String, BoneSnapshot> snapshots = manager.getBoneSnapshotCollection();
        for (GeoBone bone : bones.values()) {
            bone.resetToInitialPose();
            snapshots.put(bone.getName(), new BoneSnapshot(bone));
        }
        manager.tick(state, seekTick, animationLengths);
    }
}
