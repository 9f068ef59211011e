/*
 * Draws a cloud of soft billows around the blast origin, sized from
 * CursedExplosionEntity.radiusAt. render works out one overall alpha from age and places billows
 * along a golden-angle spiral. It drops billows that sit behind or too close to the camera, then
 * sizes each one to stay inside the half radius and above its base height. It passes a posed
 * matrix to billow, which splits a unit disc into ring cells. point then emits each vertex with a
 * wobbling edge and alpha that fades from the centre to the rim.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.test.finger_bearer.entity.CursedExplosionEntity;

final class UltimateMist {
    /**
     * Number of upper billows; with ground contact, indices from this value up to 39 are the low
     * seabed billows.
     */
    private static final int BILLOWS = 24;
    /**
     * The golden angle in radians, so successive billows fall at angles that never line up into
     * spokes.
     */
    private static final float GOLDEN_ANGLE = 2.399963F;
    /**
     * Headroom for the wobble in point, whose outline factor reaches at most 1 + 0.11 + 0.05 =
     * 1.16.
     */
    private static final float EDGE_SWELL = 1.16F;

    private UltimateMist() {
    }

    static void render(PoseStack poseStack, MultiBufferSource buffers, float age, int seed,
                       Quaternionf cameraRotation, Vec3 cameraPosition, boolean hasGroundContact) {
        // Spread rises from 0 at age 0 to 1 at age 7, so the early return skips drawing on the
        // first frame.
        float spread = ease(age / 7.0F);
        // Fade stays at 1 until age 58, then falls to 0 by age 76, after which render returns
        // early.
        float fade = 1.0F - ease((age - 65.0F + 7.0F) / 18.0F);
        float alpha = spread * fade;
        if (alpha <= 0.0F) {
            return;
        }

        float shockRadius = CursedExplosionEntity.radiusAt(age);
        // The factor goes from 0.91 towards 0.58 as ease runs over ages 8 to 20, so the mist pulls
        // in relative to the shock radius.
        float halfRadius = shockRadius * Mth.m_14179_(ease((age - 8.0F) / 12.0F), 0.91F, 0.58F);
        // Only the low ten bits of seed are used, so phase lies between 0 and 1023 × 0.0127 ≈
        // 13.0.
        float phase = (seed & 1023) * 0.0127F;
        Vector3f right = cameraRotation.transform(new Vector3f(1.0F, 0.0F, 0.0F));
        Vector3f up = cameraRotation.transform(new Vector3f(0.0F, 1.0F, 0.0F));
        // Right crossed with up gives the camera's viewing axis, which the depth test below relies
        // on.
        Vector3f cameraForward = right.cross(up, new Vector3f());

        VertexConsumer buffer = buffers.m_6299_(ImpactRenderTypes.ULTIMATE_MIST);
        // extra low-lying billows hug the ground when the blast touches it
        int count = hasGroundContact ? 40 : BILLOWS;
        for (int index = 0; index < count; index++) {
            boolean seabed = index >= BILLOWS;
            float billowPhase = phase + index * GOLDEN_ANGLE;
            // Index mod 3 picks one of three drift rates (0.017, 0.024 or 0.031 per age unit), so
            // neighbouring billows turn at different speeds.
            float angle = billowPhase + age * (0.017F + index % 3 * 0.007F);
            float radial = variation(billowPhase * 2.7F + age * 0.045F);
            float lift = variation(billowPhase * 4.1F - age * 0.045F);
            // Seabed billows reach out to 0.72 of halfRadius but sit only 0.025 to 0.085 of it
            // high; upper billows sit between 0.2 and 0.62 of it out.
            float bodyRadius = halfRadius * (seabed ? 0.72F * radial : 0.2F + 0.42F * radial);
            float bodyLift = halfRadius * (seabed ? 0.025F + 0.06F * lift : 0.15F + 0.41F * lift);
            float mistX = Mth.m_14089_(angle) * bodyRadius;
            float mistZ = Mth.m_14031_(angle) * bodyRadius;
            // Signed distance of the billow centre from the camera along the viewing axis.
            float depth = (float) ((mistX - cameraPosition.f_82479_) * cameraForward.x()
                    + (bodyLift - cameraPosition.f_82480_) * cameraForward.y()
                    + (mistZ - cameraPosition.f_82481_) * cameraForward.z());
            // ease(depth / 2) gives 0 at or behind the camera and full strength from 2 units
            // ahead, so near billows fade in instead of filling the view.
            float puffAlpha = alpha * ease(depth / 2.0F)
                    * (0.48F + 0.26F * variation(billowPhase * 5.3F));
            if (puffAlpha < 0.01F) {
                continue;
            }

            // The room left between the billow's distance from the origin and halfRadius.
            float ellipseOuter = halfRadius - Mth.m_14116_(
                    bodyRadius * bodyRadius + bodyLift * bodyLift);
            // The cap keeps a billow swelled by EDGE_SWELL inside halfRadius; for example, 1.16 of
            // room allows a half width of at most 1.0.
            float halfWidth = Math.min(halfRadius * (0.22F + 0.17F * variation(billowPhase * 3.5F)),
                    ellipseOuter / EDGE_SWELL);
            float halfHeight = halfWidth * (0.37F + 0.23F * variation(billowPhase * 1.8F));
            if (seabed) {
                // A seabed billow is never taller than three quarters of its height above the
                // base, so it stays flat.
                halfHeight = Math.min(halfHeight, bodyLift * 0.75F);
            }
            float swirl = 0.27F * Mth.m_14031_(billowPhase + age * 0.037F);
            // The vertical components of the billow's local up and side axes after the swirl tilt,
            // used to work out how far it reaches downward.
            float orientedUpY = right.y() * Mth.m_14089_(swirl)
                    + up.y() * Mth.m_14031_(swirl);
            float orientedUpNormalY = up.y() * Mth.m_14089_(swirl)
                    - right.y() * Mth.m_14031_(swirl);
            // Vertical reach of the tilted ellipse including the edge swell; sphereLimit compares
            // it with bodyLift.
            float axisReach = EDGE_SWELL * Mth.m_14116_(
                    Mth.m_14207_(halfWidth * orientedUpY)
                    + Mth.m_14207_(halfHeight * orientedUpNormalY));
            // shrink the billow so its lowest point stays above its base height
            float sphereLimit = axisReach > bodyLift ? bodyLift / axisReach : 1.0F;

            poseStack.m_85836_();
            // The order matters: move to the billow centre, turn to the camera rotation, tilt by
            // swirl, then scale; a Z scale of 1 leaves the flat disc unchanged.
            poseStack.m_252880_(mistX, bodyLift, mistZ);
            poseStack.m_252781_(cameraRotation);
            poseStack.m_252781_(Axis.f_252403_.m_252961_(swirl));
            poseStack.m_85841_(halfWidth * sphereLimit, halfHeight * sphereLimit, 1.0F);
            billow(buffer, poseStack.m_85850_().m_252922_(), puffAlpha, billowPhase + age * 0.042F);
            // Closes the per-billow transform opened above so it does not carry into the next
            // billow.
            poseStack.m_85849_();
        }
    }

    /**
     * Emits a unit disc as 20 angular segments by 4 rings, giving 80 cells of four points each:
     * inner-left, inner-right, outer-right, outer-left.
     */
    private static void billow(VertexConsumer buffer, Matrix4f pose, float alpha, float phase) {
        int segments = 20;
        int rings = 4;
        for (int segment = 0; segment < segments; segment++) {
            float leftAngle = segment * 6.2831855F / segments;
            float rightAngle = (segment + 1) * 6.2831855F / segments;
            for (int ring = 0; ring < rings; ring++) {
                // The ring edges run 0, 0.25, 0.5, 0.75 and 1, so the innermost cells meet at the
                // centre.
                float innerRadius = ring / (float) rings;
                float outerRadius = (ring + 1) / (float) rings;
                point(buffer, pose, leftAngle, innerRadius, phase, alpha);
                point(buffer, pose, rightAngle, innerRadius, phase, alpha);
                point(buffer, pose, rightAngle, outerRadius, phase, alpha);
                point(buffer, pose, leftAngle, outerRadius, phase, alpha);
            }
        }
    }

    private static void point(VertexConsumer buffer, Matrix4f pose, float angle, float radius,
                              float phase, float alpha) {
        float outline = 1.0F + 0.11F * Mth.m_14031_(angle * 3.0F + phase)
                + 0.05F * Mth.m_14089_(angle * 5.0F - phase);
        // Alpha falls as (1 − r²)²; for example, r = 0.5 gives 0.75² = 0.5625 of alpha, and the
        // rim at r = 1 is fully clear.
        float fade = 1.0F - radius * radius;
        float vertexAlpha = alpha * fade * fade;
        // The outline factor wobbles the edge with three and five lobes that move with phase, so
        // each billow's silhouette shifts over time.
        float localX = radius * outline * Mth.m_14089_(angle);
        float localY = radius * outline * Mth.m_14031_(angle);
        buffer.m_252986_(pose, localX, localY, 0.0F).m_85950_(0.94F, 0.89F, 0.77F, vertexAlpha).m_5752_();
    }

    private static float variation(float angle) {
        return 0.5F + 0.5F * Mth.m_14031_(angle);
    }

    /**
     * Limits value to the 0..1 bounds and applies 3v² − 2v³, which gives 0, 0.5 and 1 at 0, 0.5
     * and 1 with a flat slope at both ends.
     */
    private static float ease(float value) {
        value = Mth.m_14036_(value, 0.0F, 1.0F);
        return value * value * (3.0F - 2.0F * value);
    }
}
