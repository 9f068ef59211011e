/*
 * Draws fading afterimages of a finger bearer along its dash trail, as a GeckoLib render layer the
 * renderer adds in its constructor. Each frame while the entity dashes, the layer records a copy
 * of every bone's rotation, position and scale. After the dash, the trail samples are still drawn
 * in that last recorded pose. The recorded poses live in a weak map keyed by entity, and an entry
 * is dropped once the entity fails the visibility checks or has neither a dash nor a trail. The
 * layer swaps the bones into the frozen pose for the ghost draws and always swaps the live pose
 * back in a finally block.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.test.finger_bearer.entity.FingerBearerEntity;
import org.test.finger_bearer.entity.animation.DashTrail;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class DashAfterimageLayer extends GeoRenderLayer<FingerBearerEntity> {

    /**
     * Last bone poses captured while dashing; the afterimages are drawn in this pose.
     */
    private final Map<FingerBearerEntity, Map<String, BonePose>> dashPoses =
            new WeakHashMap<>();

    public DashAfterimageLayer(GeoRenderer<FingerBearerEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(
            PoseStack poseStack,
            FingerBearerEntity animatable,
            BakedGeoModel bakedModel,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            float partialTick,
            int packedLight,
            int packedOverlay) {
        // When either entity check fails, any recorded pose is discarded, so a later dash never
        // starts from a stale frozen pose.
        if (animatable.m_20145_() || !animatable.m_6084_()) {
            this.dashPoses.remove(animatable);
            return;
        }
        boolean dashing = animatable.getAttackState() == FingerBearerEntity.DASH;
        if (!dashing && animatable.getDashTrail().isEmpty()) {
            this.dashPoses.remove(animatable);
            return;
        }

        // Flattened bone list, parents before children, shared by capture and both apply calls so
        // they visit the same bones.
        List<GeoBone> bones = new ArrayList<>();
        bakedModel.topLevelBones().forEach(bone -> collect(bone, bones));
        // Copy of the current pose, restored after the afterimages are drawn.
        Map<String, BonePose> current = capture(bones);
        // Overwritten every dashing frame, so after the dash ends the map keeps the final dashing
        // pose for the trail that is still fading.
        if (dashing) this.dashPoses.put(animatable, current);
        if (animatable.getDashTrail().isEmpty()) return;
        // Falls back to the live pose when no dash pose was recorded for this entity, for example
        // when a trail exists but this layer never saw the dash state.
        Map<String, BonePose> frozen = this.dashPoses.getOrDefault(animatable, current);

        Vec3 position = animatable.m_20318_(partialTick);
        float bodyYaw = Mth.m_14189_(
                partialTick, animatable.f_20884_, animatable.f_20883_);
        RenderType ghost = ImpactRenderTypes.dashAfterimage(
                getTextureResource(animatable));
        try {
            // Pose the model as it was during the dash; the finally block restores it.
            apply(bones, frozen);
            for (DashTrail.Sample sample : animatable.getDashTrail().samples()) {
                // Fade fraction from sample age: a sample LIFETIME/2 ticks old gives 1 - 0.5 = 0.5
                // and an alpha of 0.30 * 0.5 * 0.5 = 0.075, so ghosts dim quadratically.
                float remaining = Mth.m_14036_(1f - (
                        animatable.f_19797_ + partialTick - sample.tick()
                ) / DashTrail.LIFETIME, 0f, 1f);
                if (remaining <= 0f) continue;
                Vec3 offset = sample.position().m_82546_(position);
                poseStack.m_85836_();
                // The world offset is divided by 1.3, the same factor the renderer passes to
                // withScale.
                poseStack.m_85837_(
                        offset.f_82479_ / 1.3,
                        offset.f_82480_ / 1.3,
                        offset.f_82481_ / 1.3);
                // Turns the ghost from the current interpolated body yaw to the yaw stored with
                // the sample.
                poseStack.m_252781_(Axis.f_252436_
                        .m_252977_(bodyYaw - sample.yaw()));
                getRenderer().reRender(
                        bakedModel,
                        poseStack,
                        bufferSource,
                        animatable,
                        ghost,
                        bufferSource.m_6299_(ghost),
                        partialTick,
                        packedLight,
                        OverlayTexture.f_118083_,
                        0.62f,
                        0.72f,
                        0.82f,
                        0.30f * remaining * remaining
                );
                poseStack.m_85849_();
            }
        } finally {
            // Runs even if a ghost draw throws, so the main model and later layers never see the
            // frozen pose.
            apply(bones, current);
        }
    }

    /**
     * Depth-first walk that appends each bone before its children.
     */
    private static void collect(GeoBone bone, List<GeoBone> out) {
        out.add(bone);
        bone.getChildBones().forEach(child -> collect(child, out));
    }

    /**
     * Keyed by bone name, so two bones sharing a name keep only the values of the one visited
     * last.
     */
    private static Map<String, BonePose> capture(List<GeoBone> bones) {
        Map<String, BonePose> copy = new HashMap<>();
        for (GeoBone bone : bones) {
            copy.put(bone.getName(), new BonePose(
                    bone.getRotX(), bone.getRotY(), bone.getRotZ(),
                    bone.getPosX(), bone.getPosY(), bone.getPosZ(),
                    bone.getScaleX(), bone.getScaleY(), bone.getScaleZ()));
        }
        return copy;
    }

    /**
     * Bones with no entry in the map keep whatever values they currently have.
     */
    private static void apply(List<GeoBone> bones, Map<String, BonePose> poses) {
        for (GeoBone bone : bones) {
            BonePose pose = poses.get(bone.getName());
            if (pose == null) continue;
            bone.setRotX(pose.rx());
            bone.setRotY(pose.ry());
            bone.setRotZ(pose.rz());
            bone.setPosX(pose.x());
            bone.setPosY(pose.y());
            bone.setPosZ(pose.z());
            bone.setScaleX(pose.sx());
            bone.setScaleY(pose.sy());
            bone.setScaleZ(pose.sz());
        }
    }

    /** Copied rotation, position and scale of a single bone. */
    private record BonePose(
            float rx, float ry, float rz,
            float x, float y, float z,
            float sx, float sy, float sz
    ) {}
}
