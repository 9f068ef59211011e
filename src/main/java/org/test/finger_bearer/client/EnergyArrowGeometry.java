/*
 * Builds camera-independent energy-arrow meshes out of raw colored vertices in the ULTIMATE_ENERGY
 * render type. orient turns a pose stack to face a direction, and render or renderStreak then emit
 * vertices in that local frame, where +Z is forward. All shapes go through vertex, which
 * transforms each point by the pose matrix taken once per call. Every shape is written as groups
 * of four vertices.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Shared energy-arrow mesh.
 */
public final class EnergyArrowGeometry {
    private EnergyArrowGeometry() {}

    /** Rotates the pose to face along the direction; a near-zero direction faces +Z. */
    public static void orient(PoseStack pose, Vec3 direction) {
        // A direction below the 1e-5 threshold is replaced by +Z so the angles below never come
        // from an undefined normalization.
        Vec3 normalized = direction.m_82556_() < 1.0e-5
                ? new Vec3(0.0, 0.0, 1.0)
                : direction.m_82541_();
        // Yaw is atan2(x, z), then pitch is -asin(y); for direction (1, 0, 0) this gives a yaw of
        // pi/2 and no pitch.
        pose.m_252781_(Axis.f_252436_.m_252961_(
                (float) Math.atan2(normalized.f_82479_, normalized.f_82481_)));
        pose.m_252781_(Axis.f_252529_.m_252961_(
                (float) -Math.asin(Mth.m_14008_(normalized.f_82480_, -1.0, 1.0))));
    }

    public static void render(
            PoseStack pose,
            MultiBufferSource buffers,
            float length,
            float charge,
            float age
    ) {
        VertexConsumer buffer = buffers.m_6299_(ImpactRenderTypes.ULTIMATE_ENERGY);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // Base half-width grows from 0.012 at charge 0 to 0.030 at charge 1, then is scaled by 1 +
        // 0.06 * m_14031_(age * 1.4).
        float width = 0.012f + charge * 0.018f;
        width *= 1f + Mth.m_14031_(age * 1.4f) * 0.06f;

        // Three nested needles are drawn: a wide dim halo at three times the width with opacity
        // 0.12, a body at opacity 0.8, and a thin bright core at 97% length.
        needle(buffer, matrix, length, width * 3f, 1f, 0.19f, 0.005f, 0.12f);
        needle(buffer, matrix, length, width, 1f, 0.55f, 0.025f, 0.8f);
        needle(buffer, matrix, length * 0.97f, width * 0.32f,
                1f, 0.92f, 0.48f, 0.95f);

        // Seven arms spaced 2*pi/7 apart, each made of 12 segments that run from z = -length/2 to
        // +length/2.
        int arms = 7;
        for (int arm = 0; arm < arms; arm++) {
            float angle = arm * 6.2831855f / arms;
            int steps = 12;
            for (int i = 0; i < steps; i++) {
                float t0 = i / (float) steps;
                float t1 = (i + 1) / (float) steps;
                float twist0 = Mth.m_14031_(i * 7.7f + arm * 3.3f + age * 1.2f);
                float twist1 = Mth.m_14031_((i + 1) * 7.7f + arm * 3.3f + age * 1.2f);
                // Radius scales with (1 - t), so each arm narrows to the axis at the front end; at
                // t = 0 it is width * (1.2 + |twist|).
                float r0 = width * (1.2f + Math.abs(twist0)) * (1f - t0);
                float r1 = width * (1.2f + Math.abs(twist1)) * (1f - t1);
                float x0 = Mth.m_14089_(angle) * r0;
                float y0 = Mth.m_14031_(angle) * r0;
                float x1 = Mth.m_14089_(angle) * r1;
                float y1 = Mth.m_14031_(angle) * r1;
                // Each segment is a quad widened by plus or minus ribbon along local x only, with
                // the inner edge darker and less opaque than the outer.
                float ribbon = 0.004f + charge * 0.003f;

                vertex(buffer, matrix, x0 - ribbon, y0,
                        (t0 - 0.5f) * length, 1f, 0.35f, 0.01f, 0.45f);
                vertex(buffer, matrix, x1 - ribbon, y1,
                        (t1 - 0.5f) * length, 1f, 0.35f, 0.01f, 0.45f);
                vertex(buffer, matrix, x1 + ribbon, y1,
                        (t1 - 0.5f) * length, 1f, 0.55f, 0.03f, 0.65f);
                vertex(buffer, matrix, x0 + ribbon, y0,
                        (t0 - 0.5f) * length, 1f, 0.55f, 0.03f, 0.65f);
            }
        }
    }

    private static void needle(
            VertexConsumer buffer,
            Matrix4f matrix,
            float length,
            float width,
            float red,
            float green,
            float blue,
            float opacity
    ) {
        // Four sides, each a quarter turn; per side one quad runs from a fully transparent rear
        // ring of 0.15 * width at -length/2 to the full-width ring at 0.3 * length.
        for (int side = 0; side < 4; side++) {
            float angle0 = side * 1.5707964f;
            float angle1 = angle0 + 1.5707964f;
            vertex(buffer, matrix, Mth.m_14089_(angle0) * width * 0.15f,
                    Mth.m_14031_(angle0) * width * 0.15f, -length * 0.5f,
                    red, green, blue, 0f);
            vertex(buffer, matrix, Mth.m_14089_(angle1) * width * 0.15f,
                    Mth.m_14031_(angle1) * width * 0.15f, -length * 0.5f,
                    red, green, blue, 0f);
            vertex(buffer, matrix, Mth.m_14089_(angle1) * width,
                    Mth.m_14031_(angle1) * width, length * 0.3f,
                    red, green, blue, opacity);
            vertex(buffer, matrix, Mth.m_14089_(angle0) * width,
                    Mth.m_14031_(angle0) * width, length * 0.3f,
                    red, green, blue, opacity);
            // The second quad runs from that ring to the tip, where its last two vertices
            // coincide, so it draws as a triangle.
            vertex(buffer, matrix, Mth.m_14089_(angle0) * width,
                    Mth.m_14031_(angle0) * width, length * 0.3f,
                    red, green, blue, opacity);
            vertex(buffer, matrix, Mth.m_14089_(angle1) * width,
                    Mth.m_14031_(angle1) * width, length * 0.3f,
                    red, green, blue, opacity);
            vertex(buffer, matrix, 0f, 0f, length * 0.5f,
                    red, green, blue, opacity);
            vertex(buffer, matrix, 0f, 0f, length * 0.5f,
                    red, green, blue, opacity);
        }
    }

    /**
     * Renders a tapering streak that trails from the origin back along -Z.
     */
    public static void renderStreak(
            PoseStack pose,
            MultiBufferSource buffers,
            float length,
            float opacity) {
        VertexConsumer buffer = buffers.m_6299_(ImpactRenderTypes.ULTIMATE_ENERGY);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // Layer 0 is a wide, dim outer sheath at 0.25 of the opacity, and layer 1 is a narrow core
        // at 0.70; with opacity 1 the alphas are 0.25 and 0.70.
        for (int layer = 0; layer < 2; layer++) {
            float width = layer == 0 ? 0.075f : 0.018f;
            float green = layer == 0 ? 0.30f : 0.80f;
            float blue = layer == 0 ? 0.005f : 0.25f;
            float base = opacity * (layer == 0 ? 0.25f : 0.70f);
            for (int side = 0; side < 4; side++) {
                float angle0 = side * 1.5707964f;
                float angle1 = angle0 + 1.5707964f;
                vertex(buffer, matrix, Mth.m_14089_(angle0) * width,
                        Mth.m_14031_(angle0) * width, 0f, 1f, green, blue, base);
                vertex(buffer, matrix, Mth.m_14089_(angle1) * width,
                        Mth.m_14031_(angle1) * width, 0f, 1f, green, blue, base);
                // The far end shrinks to 10% of the width and has zero alpha, so the streak fades
                // out at -length.
                vertex(buffer, matrix, Mth.m_14089_(angle1) * width * 0.10f,
                        Mth.m_14031_(angle1) * width * 0.10f, -length, 1f, green, blue, 0f);
                vertex(buffer, matrix, Mth.m_14089_(angle0) * width * 0.10f,
                        Mth.m_14031_(angle0) * width * 0.10f, -length, 1f, green, blue, 0f);
            }
        }
    }

    /**
     * Writes one vertex transformed by the pose matrix, with color and alpha, then ends the
     * vertex.
     */
    private static void vertex(
            VertexConsumer buffer,
            Matrix4f matrix,
            float x,
            float y,
            float z,
            float red,
            float green,
            float blue,
            float opacity
    ) {
        buffer.m_252986_(matrix, x, y, z)
                .m_85950_(red, green, blue, opacity)
                .m_5752_();
    }
}
