/*
 * Draws one named top-level bone of the baked GeckoLib hand model, either fitted to a player's arm
 * or as an item. One lazily created renderer holds a Model that returns the same geometry, texture
 * and animation resources for any item. renderOnArm finds the bone, narrows and mirrors the pose
 * for slim or left arms, aligns it with the hand and draws only that bone's cubes with the item
 * texture. The item path returns early for contexts where m_269069_ is true and for both
 * third-person hand contexts; otherwise it applies a display transform and hands off to
 * renderOnArm as a wide right arm.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.test.finger_bearer.item.BearersGraspItem;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/** Renders the GeckoLib hand model, both as an item and on the player's arm. */
public final class BearersGraspRenderer extends GeoItemRenderer<BearersGraspItem> {
    public static final ResourceLocation MODEL = new ResourceLocation("finger_bearer", "geo/bearers_grasp.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("finger_bearer", "textures/item/bearers_grasp.png");
    /**
     * Created on the first instance() call and reused by every later call.
     */
    private static BearersGraspRenderer instance;

    private BearersGraspRenderer() {
        super(new Model());
    }

    public static BearersGraspRenderer instance() {
        if (instance == null) instance = new BearersGraspRenderer();
        return instance;
    }

    public void renderOnArm(
            PoseStack stack,
            MultiBufferSource buffers,
            int light,
            HumanoidArm arm,
            boolean slim
    ) {
        final var bakedModel = this.getGeoModel().getBakedModel(MODEL);
        // The bone name must match exactly; if no top-level bone has it, orElseThrow throws
        // NoSuchElementException before anything is drawn.
        final String graspBoneName = "Bearers Grasp Right Hand And Left Hand";
        final var graspBone = bakedModel.topLevelBones().stream()
                .filter(bone -> bone.getName().equals(graspBoneName))
                .findFirst()
                .orElseThrow();
        stack.m_85836_();
        // For slim arms the model is shifted a quarter pixel (0.25/16 block), negative for the
        // left arm and positive for the right, then its x is scaled to 0.75.
        if (slim) {
            stack.m_85837_((arm == HumanoidArm.LEFT ? -0.25 : 0.25) / 16, 0, 0);
            stack.m_85841_(0.75f, 1, 1);
        }
        // The left arm reuses the right-hand geometry with x negated; this comes after the slim
        // shift, so that shift is not itself mirrored.
        if (arm == HumanoidArm.LEFT) {
            stack.m_85841_(-1, 1, 1);
        }
        // Align the model with the player's hand.
        stack.m_85837_(23.0 / 32.0, 44.0 / 32.0, 0.0);
        // Negates x and y for the cubes drawn next; the alignment translation above is applied
        // before this flip.
        stack.m_85841_(-1, -1, 1);
        final var buffer = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        // Draws the cubes of this single bone only, with colour and alpha factors of 1 and the
        // overlay constant OverlayTexture.f_118083_.
        this.renderCubesOfBone(stack, graspBone, buffer, light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        stack.m_85849_();
    }

    @Override
    public void m_108829_(
            ItemStack stack,
            ItemDisplayContext transformType,
            PoseStack matrixStack,
            MultiBufferSource buffer,
            int packedLight,
            int packedOverlay
    ) {
        // No item geometry is drawn in these contexts.
        if (transformType.m_269069_()
                || transformType == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || transformType == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) {
            return;
        }
        matrixStack.m_85836_();
        // Display transform for the remaining contexts, e.g. GUI, ground and fixed.
        matrixStack.m_85837_(0.5, 0.5, 0.5);
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(20.0f));
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(-30.0f));
        // GUI gets scale 2.5 and every other remaining context 1.5; y and z are negated along with
        // it.
        final float scale = transformType == ItemDisplayContext.GUI ? 2.5f : 1.5f;
        matrixStack.m_85841_(scale, -scale, -scale);
        matrixStack.m_85837_(1.0 / 16.0, -7.1 / 16.0, 0.0);
        // Item drawing always takes the wide right-arm path, so only the display transform above
        // differs from the on-arm drawing.
        renderOnArm(matrixStack, buffer, packedLight, HumanoidArm.RIGHT, false);
        matrixStack.m_85849_();
    }

    /**
     * Every method ignores the animatable, so all items share one model, texture and animation.
     */
    private static final class Model extends GeoModel<BearersGraspItem> {
        @Override
        public ResourceLocation getModelResource(final BearersGraspItem animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(final BearersGraspItem animatable) {
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(final BearersGraspItem animatable) {
            return new ResourceLocation("finger_bearer", "animations/bearers_grasp.animation.json");
        }
    }
}
