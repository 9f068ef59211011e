/*
 * Draws a cursed orb as three nested translucent spheres that grow in and pulse. The render
 * computes a growth factor and a sine wobble, then calls sphere three times from the largest,
 * faintest shell to the smallest, brightest core. sphere lays out a latitude and longitude grid of
 * quads whose corners vertex converts from angles to positions in the ULTIMATE_ENERGY buffer.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.test.finger_bearer.entity.CursedOrbEntity;

public final class CursedOrbRenderer extends EntityRenderer<CursedOrbEntity> {
    private static final ResourceLocation ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    public CursedOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(CursedOrbEntity entity, float yaw, float partial, PoseStack stack, MultiBufferSource buffers, int light) {
        // Grows in over the first ticks, then the outer shells pulse.
        final float grow = Mth.m_14036_((entity.f_19797_ + partial) / CursedOrbEntity.MATERIALIZATION_TICKS, 0.15f, 1.0f);
        // grow is at least 0.15 even at age 0 and reaches 1 at MATERIALIZATION_TICKS; wobble adds
        // up to 6 percent either way with a period of about 7.85 ticks.
        final float wobble = grow * (1f + 0.06f * Mth.m_14031_((entity.f_19797_ + partial) * 0.8f));
        sphere(stack, buffers, 0.31f * wobble, 1f, 0.24f, 0.005f, 0.30f);
        sphere(stack, buffers, 0.22f * wobble, 1f, 0.62f, 0.04f, 0.75f);
        // The core scales by grow alone, so only the two outer shells pulse.
        sphere(stack, buffers, 0.12f * grow, 1f, 0.96f, 0.66f, 1f);
        super.m_7392_(entity, yaw, partial, stack, buffers, light);
    }

    public static void sphere(PoseStack stack, MultiBufferSource buffers, float radius, float r, float g, float b, float alpha) {
        final var consumer = buffers.m_6299_(ImpactRenderTypes.ULTIMATE_ENERGY);
        final Matrix4f pose = stack.m_85850_().m_252922_();
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 12; col++) {
                // a runs from minus a quarter turn to plus a quarter turn in 6 bands and b around
                // a full turn in 12 columns, giving 72 quads per sphere.
                final float a0 = -1.5707964f + 3.1415927f * row / 6f;
                final float a1 = -1.5707964f + 3.1415927f * (row + 1) / 6f;
                final float b0 = 6.2831855f * col / 12f;
                final float b1 = 6.2831855f * (col + 1) / 12f;
                vertex(consumer, pose, radius, a0, b0, r, g, b, alpha);
                vertex(consumer, pose, radius, a0, b1, r, g, b, alpha);
                vertex(consumer, pose, radius, a1, b1, r, g, b, alpha);
                vertex(consumer, pose, radius, a1, b0, r, g, b, alpha);
            }
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, float radius, float a, float b, float r, float g, float blue, float alpha) {
        // Converts angles to a point with y up: cos(a) sets the horizontal ring radius and sin(a)
        // the height.
        consumer.m_252986_(pose, Mth.m_14089_(a) * Mth.m_14089_(b) * radius, Mth.m_14031_(a) * radius, Mth.m_14089_(a) * Mth.m_14031_(b) * radius)
                .m_85950_(r, g, blue, alpha).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(CursedOrbEntity entity) {
        return ATLAS;
    }
}
