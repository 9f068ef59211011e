/*
 * Points GeckoLib at one fixed model, texture and animation for RawEnergyItem, whichever item
 * instance is passed, and builds its render type from the texture it is handed.
 */
package org.test.finger_bearer.client;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.test.finger_bearer.item.RawEnergyItem;

import software.bernie.geckolib.model.GeoModel;

public final class RawEnergyModel extends GeoModel<RawEnergyItem> {
    private static final ResourceLocation MODEL = new ResourceLocation("finger_bearer", "geo/raw_energy.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("finger_bearer", "textures/item/raw_energy.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("finger_bearer", "animations/raw_energy.animation.json");

    @Override
    public ResourceLocation getModelResource(RawEnergyItem item) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(RawEnergyItem item) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(RawEnergyItem item) {
        return ANIMATION;
    }

    @Override
    public RenderType getRenderType(RawEnergyItem item, ResourceLocation texture) {
        // The render type comes from the texture argument, not TEXTURE, so whichever texture the
        // renderer supplies decides it.
        return RenderType.m_110473_(texture);
    }
}
