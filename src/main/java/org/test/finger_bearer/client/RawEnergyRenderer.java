/*
 * Renders RawEnergyItem through GeckoLib with RawEnergyModel. The item render override swaps the
 * incoming packed light for a fixed value and then delegates, while preRender adds a fixed
 * translation on all three axes once the base class has set up the pose.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.test.finger_bearer.item.RawEnergyItem;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class RawEnergyRenderer extends GeoItemRenderer<RawEnergyItem> {
    public RawEnergyRenderer() {
        // Each renderer instance builds and owns its own model.
        super(new RawEnergyModel());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Always render at full brightness, whatever the surrounding light.
        super.m_108829_(stack, displayContext, poseStack, buffer, 0xF000F0, packedOverlay);
    }

    @Override
    public void preRender(PoseStack poseStack, RawEnergyItem animatable, BakedGeoModel model,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // The offset below follows the base setup, so it acts within whatever transforms that
        // setup leaves on the pose.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
        // Shift the whole model so it sits around the item's pivot.
        poseStack.m_85837_(-0.23782125D, -0.0428D, -0.237964375D);
    }
}
