/*
 * Draws a cursed impact as a fading incoming streak, an expanding rippled dome of pressure and
 * block-shaped debris. Every part is driven by one interpolated age and a seed from the low bits
 * of the entity UUID, so an impact keeps the same look between frames. The streak and the pressure
 * front are limited to the first 7 ticks, while debris is sampled from ImpactDebris for every
 * index until DURATION. pressureFront lays out quads whose corners come from pressurePoint, which
 * pushes each vertex in or out with a travelling sine ripple and fades it by height and ripple.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.test.finger_bearer.effect.ImpactDebris;
import org.test.finger_bearer.entity.CursedImpactEntity;

public final class CursedImpactRenderer extends EntityRenderer<CursedImpactEntity> {
    private static final ResourceLocation ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    public CursedImpactRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(
            CursedImpactEntity entity,
            float yaw,
            float partial,
            PoseStack stack,
            MultiBufferSource buffers,
            int light
    ) {
        final float age = entity.f_19797_ + partial;
        if (age >= CursedImpactEntity.DURATION) return;
        final long seed = entity.m_20148_().getLeastSignificantBits();
        // Streak alpha falls linearly from 1 at age 0 to 0 at age 7, so age 3.5 gives 0.5; streaks
        // of length 0.1 or less are skipped.
        if (age < 7.0f && entity.getStreakLength() > 0.1f) {
            stack.m_85836_();
            EnergyArrowGeometry.orient(stack, entity.getIncomingDirection());
            EnergyArrowGeometry.renderStreak(stack, buffers, entity.getStreakLength(), 1f - age / 7f);
            stack.m_85849_();
        }
        // The front is drawn only strictly between ages 0 and 7, oriented by the entity's normal
        // rather than its incoming direction.
        if (age > 0f && age < 7f) {
            stack.m_85836_();
            EnergyArrowGeometry.orient(stack, entity.getNormal());
            pressureFront(stack, buffers, age, seed);
            stack.m_85849_();
        }
        for (int sample = 0; sample < ImpactDebris.COUNT; sample++) {
            final var fragment = ImpactDebris.sample(seed, sample, age, entity.hasGround(), entity.getNormal());
            if (fragment.scale() < 0.01f) {
                continue;
            }
            final var position = fragment.offset();
            stack.m_85836_();
            // Grounded impacts lift each fragment by the ground offset; others add nothing.
            stack.m_85837_(position.f_82479_, position.f_82480_ + (entity.hasGround() ? entity.getGroundOffset() : 0f), position.f_82481_);
            stack.m_252781_(Axis.f_252436_.m_252977_(fragment.yaw()));
            stack.m_252781_(Axis.f_252529_.m_252977_(fragment.tilt()));
            stack.m_252781_(Axis.f_252403_.m_252977_(fragment.spin()));
            // Proportions vary by index: x cycles 1, 1.2, 1.4; y is 0.65 on every fifth sample and
            // 0.35 otherwise; z cycles 1 to 1.3. Sample 10 gets x 1.2, y 0.65, z 1.2.
            stack.m_85841_(
                    fragment.scale() * (1f + sample % 3 * 0.2f),
                    fragment.scale() * (sample % 5 == 0 ? 0.65f : 0.35f),
                    fragment.scale() * (1f + sample % 4 * 0.1f)
            );
            // Shifts the unit block by half on x and z so scale and rotations act around its
            // bottom centre.
            stack.m_85837_(-0.5, 0, -0.5);
            Minecraft.m_91087_().m_91289_().renderSingleBlock(
                    entity.getDebrisState(),
                    stack,
                    buffers,
                    light,
                    OverlayTexture.f_118083_,
                    ModelData.EMPTY,
                    null
            );
            stack.m_85849_();
        }
        super.m_7392_(entity, yaw, partial, stack, buffers, light);
    }

    private static void pressureFront(PoseStack stack, MultiBufferSource buffers, float age, long seed) {
        // Each of the 8 by 48 cells emits four vertices, giving 384 quads in the IMPACT_WAVE
        // buffer.
        final var consumer = buffers.m_6299_(ImpactRenderTypes.IMPACT_WAVE);
        final Matrix4f pose = stack.m_85850_().m_252922_();
        // Radius grows with the square root of age over 7, fast and then slowing: at age 1.75 it
        // is half of RADIUS, at 7 the full RADIUS.
        final float radius = CursedImpactEntity.RADIUS * Mth.m_14116_(age / 7f);
        // Alpha starts at 0.23 and falls linearly to 0 at age 7.
        final float alpha = (1f - age / 7f) * 0.23f;
        // The low 8 bits of the seed give each impact a starting phase from 0 to 30.6, which then
        // advances 0.35 per tick.
        final float phase = (seed & 255L) * 0.12f + age * 0.35f;
        // Hemisphere: latitude spans a quarter turn, longitude a full turn.
        for (int latitude = 0; latitude < 8; latitude++) {
            final float phi0 = latitude * 1.5707964f / 8f;
            final float phi1 = (latitude + 1) * 1.5707964f / 8f;
            for (int longitude = 0; longitude < 48; longitude++) {
                final float theta0 = longitude * 6.2831855f / 48f;
                final float theta1 = (longitude + 1) * 6.2831855f / 48f;
                pressurePoint(consumer, pose, radius, alpha, phase, phi0, theta0);
                pressurePoint(consumer, pose, radius, alpha, phase, phi0, theta1);
                pressurePoint(consumer, pose, radius, alpha, phase, phi1, theta1);
                pressurePoint(consumer, pose, radius, alpha, phase, phi1, theta0);
            }
        }
    }

    private static void pressurePoint(
            VertexConsumer consumer,
            Matrix4f pose,
            float radius,
            float alpha,
            float phase,
            float phi,
            float theta
    ) {
        // Sine over longitude gives seven crests around the dome, tilted by latitude and moved by
        // phase; the cos(phi) factor makes it vanish at the pole.
        final float ripple = Mth.m_14031_(theta * 7f + phi * 12f - phase) * Mth.m_14089_(phi);
        // The ripple moves the radius by at most 4.3 percent either way.
        final float localRadius = radius * (1f + ripple * 0.043f);
        final float ring = localRadius * Mth.m_14089_(phi);
        // Ramps from 0 at the rim (phi 0) to 1 at phi 0.35 radians, so the dome's base edge fades
        // out.
        final float edge = Mth.m_14036_(phi / 0.35f, 0f, 1f);
        // With ripple in -1 to 1, strength spans 0.1 to 1 times alpha times edge.
        final float strength = alpha * edge * (0.55f + 0.45f * ripple);
        // x and y lie on a ring of radius localRadius times cos(phi) and z is the height
        // localRadius times sin(phi), so phi 0 is the rim and the quarter turn is the pole.
        consumer.m_252986_(
                pose,
                Mth.m_14089_(theta) * ring,
                Mth.m_14031_(theta) * ring,
                localRadius * Mth.m_14031_(phi)
        ).m_85950_(0.75f, 0.69f, 0.57f, strength).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(CursedImpactEntity entity) {
        return ATLAS;
    }
}
