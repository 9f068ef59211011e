/*
 * Renders the finger bearer through GeckoLib at 1.3 times model scale, with a dash afterimage
 * layer and a charged energy arrow drawn after the model. During the arena introduction the model
 * is drawn with packed light 0xF000F0. A positive introduction veil wraps each vertex buffer, and
 * on the first pass the head bone's transform is captured for the arena face camera. The arrow is
 * positioned relative to the entity, oriented along its arrow direction and lengthened as charge
 * grows.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.test.finger_bearer.arena.ArenaFaceCamera;
import org.test.finger_bearer.entity.FingerBearerEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.RenderUtils;

public class FingerBearerRenderer extends GeoEntityRenderer<FingerBearerEntity> {
    public FingerBearerRenderer(EntityRendererProvider.Context context) {
        super(context, new FingerBearerModel());
        // Shadow radius.
        this.f_114477_ = 0.65f;
        // The afterimage layer divides its trail offsets by this same 1.3.
        withScale(1.3f);
        addRenderLayer(new DashAfterimageLayer(this));
    }

    @Override
    public void m_7392_(
            FingerBearerEntity entity,
            float yaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight
    ) {
        // Full brightness during the arena introduction.
        super.m_7392_(
                entity,
                yaw,
                partialTick,
                poseStack,
                bufferSource,
                entity.isArenaIntroduction() ? 0xF000F0 : packedLight
        );
        // Called on every frame, before the charge checks that gate the arrow.
        CursedExplosionRenderer.renderCharge(
                entity, partialTick, poseStack, bufferSource, packedLight);
        if (!entity.isCharging() || entity.m_20145_()) {
            return;
        }

        float charge = entity.getChargeProgress(partialTick);
        if (charge <= 0f) {
            return;
        }

        // Arrow origin relative to the entity position.
        Vec3 origin = entity.getArrowOrigin().m_82546_(entity.m_20182_());
        poseStack.m_85836_();
        poseStack.m_85837_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        EnergyArrowGeometry.orient(poseStack, entity.getArrowDirection());
        // Length goes from 0.5 at no charge to 2.5 at full charge.
        float length = 0.5f + charge * 2.0f;
        EnergyArrowGeometry.render(
                poseStack,
                bufferSource,
                length,
                charge,
                entity.f_19797_ + partialTick
        );
        poseStack.m_85849_();
    }

    @Override
    public void actuallyRender(
            PoseStack poseStack,
            FingerBearerEntity animatable,
            BakedGeoModel model,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        float veil = animatable.getIntroductionVeil(partialTick);
        // Applied to every pass that goes through here, with the veil amount and a continuous time
        // value.
        if (veil > 0f) {
            buffer = new VeiledVertexConsumer(
                    buffer, veil, animatable.f_19797_ + partialTick);
        }
        super.actuallyRender(
                poseStack,
                animatable,
                model,
                renderType,
                bufferSource,
                buffer,
                isReRender,
                partialTick,
                packedLight,
                packedOverlay,
                red,
                green,
                blue,
                alpha
        );
    }

    @Override
    public void renderRecursively(
            PoseStack poseStack,
            FingerBearerEntity animatable,
            GeoBone bone,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // Only the main pass is used, so afterimage re-renders never overwrite the captured face.
        boolean capture = !isReRender
                && animatable.isArenaIntroduction()
                && bone.getName().equals("Head");
        if (capture) {
            // The bone transforms are pushed onto a separate level and popped in finally, so super
            // receives the stack exactly as it came in.
            poseStack.m_85836_();
            try {
                RenderUtils.translateMatrixToBone(poseStack, bone);
                RenderUtils.translateToPivotPoint(poseStack, bone);
                RenderUtils.rotateMatrixAroundBone(poseStack, bone);
                RenderUtils.scaleMatrixForBone(poseStack, bone);
                // Head bone matrix relative to the entity's render translations.
                Matrix4f worldToEntity = new Matrix4f(entityRenderTranslations)
                        .invert()
                        .mul(poseStack.m_85850_().m_252922_());
                ArenaClientEffects.captureFace(
                        animatable,
                        ArenaFaceCamera.fromHead(
                                worldToEntity, animatable.m_20318_(partialTick)));
            } finally {
                poseStack.m_85849_();
            }
        }
        super.renderRecursively(
                poseStack,
                animatable,
                bone,
                renderType,
                bufferSource,
                buffer,
                isReRender,
                partialTick,
                packedLight,
                packedOverlay,
                red,
                green,
                blue,
                alpha
        );
    }
}
