/*
 * Binds the finger bearer to fixed model, texture and animation files, the same for every entity.
 * After the keyframe animations run, setCustomAnimations layers procedural head and body rotations
 * from the entity's motion object on top. It leaves the keyframed pose untouched during the
 * ultimate, dash, orb attack and arena introduction. Each rotation is set from the animation
 * snapshot plus an offset, so repeated calls set the same angle rather than stacking.
 */
package org.test.finger_bearer.client;

import net.minecraft.resources.ResourceLocation;

import org.test.finger_bearer.entity.FingerBearerEntity;
import org.test.finger_bearer.entity.animation.FingerBearerMotion;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.state.BoneSnapshot;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model bindings for the finger bearer.
 */
public class FingerBearerModel extends GeoModel<FingerBearerEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation(
            "finger_bearer",
            "geo/finger_bearer.geo.json"
    );
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "finger_bearer",
            "textures/entity/finger_bearer.png"
    );
    private static final ResourceLocation ANIMATIONS = new ResourceLocation(
            "finger_bearer",
            "animations/finger_bearer.animation.json"
    );

    @Override
    public ResourceLocation getModelResource(FingerBearerEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(FingerBearerEntity entity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(FingerBearerEntity entity) {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(
            FingerBearerEntity entity,
            long instanceId,
            AnimationState<FingerBearerEntity> state
    ) {
        super.setCustomAnimations(entity, instanceId, state);
        // In these states the keyframed pose is final.
        if (entity.getAttackState() == FingerBearerEntity.ULTIMATE
                || entity.getAttackState() == FingerBearerEntity.DASH
                || entity.isOrbAttack()
                || entity.isArenaIntroduction()) {
            return;
        }

        FingerBearerMotion motion = entity.getMotion();
        float partialTick = state.getPartialTick();
        // Procedural motion (in degrees) is added on top of the animated bone pose.
        CoreGeoBone head = getAnimationProcessor().getBone("Head");
        if (head != null) {
            BoneSnapshot initial = animationPose(entity, instanceId, head);
            // Degrees are converted to radians by 0.017453292; a head pitch of 30 adds about
            // 0.524.
            head.setRotX(initial.getRotX()
                    + motion.headPitch(partialTick) * 0.017453292f);
            // In CHARGED_SLING the head yaw follows the animation only.
            if (entity.getAttackState() != FingerBearerEntity.CHARGED_SLING) {
                head.setRotY(initial.getRotY()
                        + motion.headYaw(partialTick) * 0.017453292f);
            } else {
                head.setRotY(initial.getRotY());
            }
            head.setRotZ(initial.getRotZ());
        }

        // Body lean is only applied in IDLE.
        if (entity.getAttackState() == FingerBearerEntity.IDLE) {
            CoreGeoBone body = getAnimationProcessor().getBone("Body");
            if (body != null) {
                BoneSnapshot initial = animationPose(
                        entity, instanceId, body);
                // Forward lean is subtracted from the X rotation while side lean is added to the Z
                // rotation.
                body.setRotX(initial.getRotX()
                        - motion.forwardLean(partialTick) * 0.017453292f);
                body.setRotY(initial.getRotY());
                body.setRotZ(initial.getRotZ()
                        + motion.sideLean(partialTick) * 0.017453292f);
            }
        }
    }

    /**
     * Looks up the animation manager's snapshot for this bone by name and falls back to the bone's
     * initial snapshot when none is recorded.
     */
    private static BoneSnapshot animationPose(
            FingerBearerEntity entity,
            long instanceId,
            CoreGeoBone bone
    ) {
        return entity.getAnimatableInstanceCache().getManagerForId(instanceId)
                .getBoneSnapshotCollection().getOrDefault(
                        bone.getName(), bone.getInitialSnapshot());
    }
}
