/*
 * Draws a charged arrow as a streak plus an energy arrow body, both oriented along the entity's
 * velocity and sized by its interpolated age.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.test.finger_bearer.entity.ChargedArrowEntity;

public class ChargedArrowRenderer extends EntityRenderer<ChargedArrowEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/particle/white.png");

    public ChargedArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(ChargedArrowEntity entity, float yaw, float partial, PoseStack stack, MultiBufferSource buffers, int packedLight) {
        stack.m_85836_();
        EnergyArrowGeometry.orient(stack, entity.m_20184_());
        // Streak length grows by 3 per tick of age and caps at 7; at age 1.5 it is 4.5, and from
        // about 2.33 ticks on it stays 7.
        EnergyArrowGeometry.renderStreak(stack, buffers, Math.min(7.0f, (entity.f_19797_ + partial) * 3.0f), 1.0f);
        // Widening x and y by 1.1 only after the streak is drawn enlarges the arrow body and not
        // the streak.
        stack.m_85841_(1.1f, 1.1f, 1.0f);
        EnergyArrowGeometry.render(stack, buffers, 3.8f, 1.0f, entity.f_19797_ + partial);
        stack.m_85849_();
        // Called after the pose is restored, so the superclass sees the untouched pose.
        super.m_7392_(entity, yaw, partial, stack, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ChargedArrowEntity entity) {
        return TEXTURE;
    }
}
