/*
 * Writes the ultimate's charge and explosion into the ULTIMATE_ENERGY buffer as quads of four
 * vertices. charge and explosion derive radii, clocks and alphas from progress or age through
 * smoothstep envelopes, then layer three primitives. globe is a latitude–longitude lattice over a
 * full sphere or, when hollow, the upper dome. currents are tapered ribbons wound around a sphere,
 * and lightning is seeded branching bolts on a sphere's surface. Lattice and current vertices pass
 * through spherePoint into energy, which turns a light bias into a red-to-yellow-to-white colour;
 * bolts set their tint in boltVertex.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.test.finger_bearer.entity.CursedExplosionEntity;

/** Vertex geometry for the ultimate's charge and explosion effects. */
public final class UltimateGeometry {
    private UltimateGeometry() {}

    public static void charge(PoseStack pose, MultiBufferSource buffer, float progress, float age) {
        if (progress <= 0.0F) return;
        // growth stays 0 until progress 0.23 and reaches 1 at 0.87; at progress 0.5 it is about
        // 0.38, giving a radius near 0.42 + 0.31 + 1.96 = 2.69 before the pulse of up to ±2.5%.
        float growth = smoothstep((progress - 0.23F) / 0.64F);
        float radius = (0.42F + 0.62F * progress + 5.10F * growth)
                * (1.0F + 0.025F * Mth.m_14031_(age * 0.6F));
        float alpha = smoothstep(progress * 1.9F);
        VertexConsumer consumer = buffer.m_6299_(ImpactRenderTypes.ULTIMATE_ENERGY);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // Draws a core growing from 0.36 to 0.83 without the pulse, then a counter-turning shell
        // 9% larger with negative core bias, then the main surface, all full spheres.
        globe(consumer, matrix, 0.36F + growth * 0.47F, 1.0F, age, 0.68F * alpha, 0.46F, false);
        globe(consumer, matrix, radius * 1.09F, 1.0F, -age * 0.8F, 0.38F * alpha, -0.24F, false);
        globe(consumer, matrix, radius, 1.0F, age, 0.58F * alpha, 0.38F, false);
        currents(consumer, matrix, radius, 1.0F, age, 0.88F * alpha, false);
    }

    public static void explosion(PoseStack pose, MultiBufferSource buffer, float age, boolean grounded) {
        VertexConsumer consumer = buffer.m_6299_(ImpactRenderTypes.ULTIMATE_ENERGY);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        float radius = Math.max(0.6F, CursedExplosionEntity.radiusAt(age));
        // flash falls from 1 to 0 over ages 0 to 7; energy holds at 1 until age 3 and reaches 0 at
        // 20, so age 11.5 gives (11.5 − 3) / 17 = 0.5 and energy 0.5.
        float flash = 1.0F - smoothstep(age / 7.0F);
        float energy = 1.0F - smoothstep((age - 3.0F) / 17.0F);
        if (energy > 0.0F) {
            // A bright flash sphere, the expanding blast front and a slower trailing echo.
            globe(consumer, matrix, 3.20F + radius * 0.48F, 0.9F, age * 1.2F,
                    0.67F * flash, 0.67F, false);
            // From here on the shells are hollow domes, whose rims globeEnvelope fades out.
            globe(consumer, matrix, radius * 1.075F, 1.0F, -age, 0.61F * energy, -0.24F, true);
            globe(consumer, matrix, radius, 1.0F, age * 1.7F,
                    (0.64F + 0.12F * flash) * energy, 0.40F, true);
            currents(consumer, matrix, radius, 1.0F, age * 1.8F, 0.88F * energy, true);
            lightning(consumer, matrix, radius * 1.055F, age, energy, 16);
            if (age > 2.5F) {
                // The echo uses the radius from 2.5 age units earlier, shrunk to 86%, so it trails
                // the front.
                float echo = CursedExplosionEntity.radiusAt(age - 2.5F) * 0.86F;
                globe(consumer, matrix, echo, 1.0F, -age * 1.3F, 0.42F * energy, 0.34F, true);
            }
        }
        // sustained rises between ages 7 and 16 and falls between 65 and 76, overlapping the
        // energy phase from 7 to 20.
        float sustained = smoothstep((age - 7.0F) / 9.0F)
                * (1.0F - smoothstep((age - 65.0F) / 11.0F));
        if (sustained > 0.0F) {
            float sweptRadius = 0.0F;
            float sweptAlpha = 0.0F;
            for (int i = 0; i < 2; ++i) {
                // Two waves run half a period apart on an 18-unit cycle: at age 16 wave 0 has
                // phase 0.5, its front at 0.6 × RADIUS and alpha sustained × 0.52, while wave 1
                // restarts at phase 0 with zero alpha.
                float wavePhase = ((age - 7.0F + i * 9) % 18.0F) / 18.0F;
                float front = CursedExplosionEntity.RADIUS * (0.20F + wavePhase * 0.80F);
                float wave = sustained * Mth.m_14031_(wavePhase * 3.1415927F) * 0.52F;
                globe(consumer, matrix, front, 1.0F, age + i * 6.0F, wave,
                        i == 0 ? 0.22F : 0.36F, true);
                // Only the brighter wave gets the 8 riding bolts; when both are dark, the zero
                // radius fails lightning's own threshold.
                if (wave > sweptAlpha) {
                    sweptAlpha = wave;
                    sweptRadius = front;
                }
            }
            lightning(consumer, matrix, sweptRadius * 1.035F, age, sweptAlpha * 0.80F, 8);
        }
        float photosphere = Math.max(energy, sustained * 0.68F);
        if (photosphere > 0.02F) {
            // Inner bolts inside the dome, plus flattened ground bands for grounded blasts.
            pose.m_85836_();
            matrix = pose.m_85850_().m_252922_();
            lightning(consumer, matrix, radius * 0.45F, age + 8.0F, photosphere * 0.84F, 9);
            if (grounded) {
                float smokeFront = radius * Mth.m_14179_(energy, 0.59F, 0.91F);
                pose.m_252880_(0.0F, 0.16F, 0.0F);
                for (int i = 0; i < 4; ++i) {
                    // Each band has its own push and pop so the 0.055 vertical squash does not
                    // compound; the four rings sit at 0.28, 0.50, 0.72 and 0.94 of smokeFront.
                    pose.m_85836_();
                    pose.m_85841_(1.0F, 0.055F, 1.0F);
                    lightning(consumer, pose.m_85850_().m_252922_(), smokeFront * (0.28F + i * 0.22F),
                            age + i * 7.3F, photosphere * 0.92F, 6);
                    pose.m_85849_();
                }
            }
            pose.m_85849_();
        }
    }

    private static void lightning(VertexConsumer consumer, Matrix4f matrix, float radius, float age,
            float alpha, int bolts) {
        if (radius < 1.0F || alpha < 0.02F) return;
        final int segments = 8;
        float width = 0.035F + radius * 0.005F;
        for (int i = 0; i < bolts; ++i) {
            // Each bolt runs on a 4-unit cycle offset by 0.47 per index, and pulse rises and falls
            // once per cycle: bolt 2 at age 10 gives 10.94 / 4 = 2.735, cycle 2, pulse about 0.74
            // × alpha.
            float controlClock = age + i * 0.47F;
            int cycle = Mth.m_14143_(controlClock / 4.0F);
            float pulse = Mth.m_14031_((controlClock / 4.0F - cycle) * 3.1415927F) * alpha;
            if (pulse < 0.02F) continue;

            // Seeding by cycle and bolt index keeps a bolt's shape for a whole cycle and reshapes
            // it at the next; every draw below, branch choices included, comes from this stream,
            // so adding or reordering a draw changes all later joints and branches of that bolt.
            RandomSource random = RandomSource.m_216335_(cycle * 3571L + i * 9629L);
            float longitude = random.m_188501_() * 6.2831855F + age * 0.045F;
            float latitude = 0.14F + random.m_188501_() * 0.77F;
            float longitudeDrift = (0.55F + random.m_188501_() * 0.90F)
                    * (random.m_188499_() ? 1.0F : -1.0F);
            float latitudeDrift = (0.18F + random.m_188501_() * 0.46F)
                    * (random.m_188499_() ? 1.0F : -1.0F);
            Vec3 previous = boltPoint(radius, latitude, longitude);
            for (int j = 1; j <= segments; ++j) {
                float t = j / (float) segments;
                float jitter = (random.m_188501_() - 0.5F) * 0.18F;
                // Each joint is placed from the start plus drift × t, not from the previous joint,
                // so jitter does not accumulate; latitude stays between 0.09 and 1.46, short of
                // the pole near 1.571.
                float nextLatitude = Mth.m_14036_(latitude + latitudeDrift * t + jitter,
                        0.09F, 1.46F);
                float nextLongitude = longitude + longitudeDrift * t - jitter;
                Vec3 next = boltPoint(radius, nextLatitude, nextLongitude);
                // Segments brighten toward the middle: the first gets about 0.52 × pulse, the
                // fourth and fifth about 0.99 × pulse.
                float segmentAlpha = pulse * (0.40F
                        + 0.60F * Mth.m_14031_((j - 0.5F) * 3.1415927F / segments));
                boltSegment(consumer, matrix, previous, next, width, segmentAlpha);
                // Every bolt forks at joint 3 and even-indexed bolts also at joint 6, each fork a
                // thinner, dimmer two-piece branch bending 0.12 then 0.20 radians in latitude.
                if (j == 3 || (j == 6 && i % 2 == 0)) {
                    float branchPitch = random.m_188499_() ? 0.20F : -0.20F;
                    Vec3 branchKnee = boltPoint(radius,
                            Mth.m_14036_(nextLatitude + branchPitch * 0.60F, 0.085F, 1.46F),
                            nextLongitude + longitudeDrift * 0.11F);
                    Vec3 branchNode = boltPoint(radius,
                            Mth.m_14036_(nextLatitude + branchPitch, 0.085F, 1.46F),
                            nextLongitude + longitudeDrift * 0.25F);
                    boltSegment(consumer, matrix, next, branchKnee, width * 0.72F, segmentAlpha * 0.8F);
                    boltSegment(consumer, matrix, branchKnee, branchNode, width * 0.48F,
                            segmentAlpha * 0.45F);
                }
                previous = next;
            }
        }
    }

    private static Vec3 boltPoint(float radius, float latitude, float longitude) {
        // Latitude 0 is the horizontal equator around the pose origin, and height grows with
        // latitude.
        float horizontal = radius * Mth.m_14089_(latitude);
        return new Vec3(horizontal * Mth.m_14089_(longitude), radius * Mth.m_14031_(latitude),
                horizontal * Mth.m_14031_(longitude));
    }

    private static void boltSegment(VertexConsumer consumer, Matrix4f matrix, Vec3 start, Vec3 end,
            float width, float alpha) {
        // The normalised endpoint sum points outward from the sphere centre, and side is
        // perpendicular to it and to the segment, so the first two ribbons lie along the surface.
        Vec3 up = start.m_82549_(end).m_82541_();
        Vec3 side = end.m_82546_(start).m_82537_(up).m_82541_();
        // A wide faint glow, then a bright core lying on the surface, then a narrower ribbon
        // standing along the outward direction.
        boltRibbon(consumer, matrix, start, end, side.m_82490_(width * 3.10F), 0.43F, 0.04F, alpha * 0.46F);
        boltRibbon(consumer, matrix, start, end, side.m_82490_(width), 0.96F, 0.59F, alpha);
        boltRibbon(consumer, matrix, start, end, up.m_82490_(width * 0.60F), 0.92F, 0.49F, alpha * 0.70F);
    }

    private static void boltRibbon(VertexConsumer consumer, Matrix4f matrix, Vec3 start, Vec3 end,
            Vec3 offset, float bodyGreen, float bodyBlue, float alpha) {
        // The corners run start−offset, end−offset, end+offset, start+offset, tracing one quad
        // around its edge.
        boltVertex(consumer, matrix, start.m_82546_(offset), bodyGreen, bodyBlue, alpha);
        boltVertex(consumer, matrix, end.m_82546_(offset), bodyGreen, bodyBlue, alpha);
        boltVertex(consumer, matrix, end.m_82549_(offset), bodyGreen, bodyBlue, alpha);
        boltVertex(consumer, matrix, start.m_82549_(offset), bodyGreen, bodyBlue, alpha);
    }

    private static void boltVertex(VertexConsumer consumer, Matrix4f matrix, Vec3 position,
            float green, float blue, float alpha) {
        consumer.m_252986_(matrix, (float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_)
                .m_85950_(1.0F, green, blue, alpha).m_5752_();
    }

    private static void globe(VertexConsumer consumer, Matrix4f matrix, float radius, float flattenY,
            float clock, float alpha, float coreBias, boolean hollow) {
        if (alpha <= 0.0F) return;
        // Spheres under radius 1.1 get 36 columns instead of 72, and hollow or compact ones 12
        // rows instead of 22: a large full sphere is 22 × 72 = 1584 quads, a large dome 864, a
        // compact sphere 432.
        boolean compact = radius < 1.1F;
        int latitudes = hollow || compact ? 12 : 22;
        int longitudes = compact ? 36 : 72;
        float min = hollow ? 0.0F : -1.5707964F;
        float latitudeStep = (hollow ? 1.5707964F : 3.1415927F) / latitudes;
        // corona is the smallest alpha fraction any lattice point keeps in globePoint: 0.23 for
        // core bias up to −0.12, 0.58 from 0.43 up, so the −0.24 shells get 0.23.
        float corona = Mth.m_14179_(smoothstep((coreBias + 0.12F) / 0.55F), 0.23F, 0.58F);
        for (int lat = 0; lat < latitudes; ++lat) {
            float a0 = min + latitudeStep * lat;
            float a1 = a0 + latitudeStep;
            // Brightness is taken per row edge, so adjacent rows share it where they meet.
            float brightness0 = alpha * globeEnvelope(a0, hollow);
            float brightness1 = alpha * globeEnvelope(a1, hollow);
            for (int lon = 0; lon < longitudes; ++lon) {
                float b0 = 6.2831855F * lon / longitudes;
                float b1 = 6.2831855F * (lon + 1) / longitudes;
                globePoint(consumer, matrix, radius, flattenY, clock, brightness0, coreBias, corona, a0, b0);
                globePoint(consumer, matrix, radius, flattenY, clock, brightness0, coreBias, corona, a0, b1);
                globePoint(consumer, matrix, radius, flattenY, clock, brightness1, coreBias, corona, a1, b1);
                globePoint(consumer, matrix, radius, flattenY, clock, brightness1, coreBias, corona, a1, b0);
            }
        }
    }

    private static float globeEnvelope(float latitude, boolean hollow) {
        float breath = 0.66F + 0.34F * Mth.m_14089_(latitude);
        if (!hollow) return breath;
        // Smoothly dissolve the dome into the ground over the final ~10° above the horizon so the
        // generated parametric lattice does not draw a hard circular lip.
        return breath * smoothstep(latitude / 0.18F);
    }

    private static void globePoint(VertexConsumer consumer, Matrix4f matrix, float radius, float flattenY,
            float clock, float alpha, float coreBias, float corona, float a, float b) {
        // Every value here depends only on the angles, clock and arguments, so a corner shared by
        // neighbouring quads gets the same position and colour in each.
        float bend = Mth.m_14031_(b * 5.0F + a * 7.0F - clock * 0.22F);
        float cross = Mth.m_14031_(b * 3.0F - a * 9.0F + clock * 0.30F);
        float fieldLines = 0.5F + 0.5F * Mth.m_14031_(b * 7.0F + a * 23.0F
                + bend * 1.55F + cross * 0.58F - clock * 0.53F);
        // Cubing narrows the bright bands of the 0..1 field: 0.5 becomes 0.125.
        float quasiUniformField = fieldLines * fieldLines * fieldLines;
        // The surface wobbles by at most 3.4% of radius, shrinking toward the poles.
        float deformedRadius = radius * (1.0F + (0.022F * bend + 0.012F * cross) * Mth.m_14089_(a));
        // lightBias can pass 1, as coreBias 0.46 with a full field gives 1.24; energy limits it to
        // 0..1.
        float lightBias = 0.25F + coreBias + 0.53F * quasiUniformField;
        spherePoint(consumer, matrix, deformedRadius, flattenY, a, b, lightBias,
                alpha * Mth.m_14179_(quasiUniformField, corona, 1.0F));
    }

    private static void currents(VertexConsumer consumer, Matrix4f matrix, float radius, float flattenY,
            float clock, float alpha, boolean upper) {
        // Upper lanes (14) spread over latitudes 0.32 to 1.23 on the dome; lower lanes (12) spread
        // from −1.13 to 1.13 over the whole sphere.
        int turns = upper ? 14 : 12;
        int samples = 40;
        for (int turn = 0; turn < turns; ++turn) {
            // A 2.40-radian step spaces lane starts in longitude, and each lane drifts with clock
            // at 0.15 to 0.188 set by turn % 3.
            float phase = turn * 2.40F + clock * (0.15F + (turn % 3) * 0.019F);
            float latitude = (upper ? 0.32F : -1.13F)
                    + turn * (upper ? 0.91F : 2.26F) / (turns - 1);
            // Lanes sweep 2.80 to 4.45 radians of longitude and are 0.065 to 0.115 wide on the
            // dome or 0.110 to 0.160 on the full sphere.
            float sweep = 2.80F + (turn % 4) * 0.55F;
            float width = (upper ? 0.065F : 0.110F) + (turn % 3) * 0.025F;
            float laneAlpha = alpha * (0.68F + 0.32F * Mth.m_14031_(clock * 0.29F + turn));
            for (int sample = 0; sample < samples; ++sample) {
                float s0 = sample / (float) samples;
                float s1 = (sample + 1) / (float) samples;
                // Two strips per sample: the centre line is opaque and both edges fade out.
                for (int edge = -1; edge < 1; ++edge) {
                    currentPoint(consumer, matrix, radius, flattenY, latitude, phase, sweep, width,
                            clock, laneAlpha, s0, edge);
                    currentPoint(consumer, matrix, radius, flattenY, latitude, phase, sweep, width,
                            clock, laneAlpha, s1, edge);
                    currentPoint(consumer, matrix, radius, flattenY, latitude, phase, sweep, width,
                            clock, laneAlpha, s1, edge + 1);
                    currentPoint(consumer, matrix, radius, flattenY, latitude, phase, sweep, width,
                            clock, laneAlpha, s0, edge + 1);
                }
            }
        }
    }

    private static void currentPoint(VertexConsumer consumer, Matrix4f matrix, float radius, float flattenY,
            float latitude, float phase, float sweep, float width, float clock, float alpha,
            float sample, int edge) {
        // envelope is 0 at both lane ends and 1 at the middle, so lanes taper to nothing in width
        // and alpha.
        float envelope = Mth.m_14031_(sample * 3.1415927F);
        float b = phase + sweep * sample;
        float lane = 0.20F * (sample - 0.5F)
                + Mth.m_14031_(b * 2.0F + clock * 0.15F) * 0.11F;
        float latitudeOffset = edge * width * envelope;
        // The radius ranges from 0.99 to 1.034 times the sphere's; edge vertices get light bias
        // 0.56 and alpha 0, centre vertices 0.93 and the enveloped alpha.
        spherePoint(consumer, matrix,
                radius * (1.012F + 0.022F * Mth.m_14031_(b * 3.0F - clock * 0.40F)), flattenY,
                latitude + lane + latitudeOffset, b, 0.93F - 0.37F * Math.abs(edge),
                edge == 0 ? alpha * envelope : 0.0F);
    }

    private static void spherePoint(VertexConsumer consumer, Matrix4f matrix, float radius,
            float flattenY, float a, float b, float lightBias, float alpha) {
        // flattenY scales only height; explosion's flash sphere passes 0.9 and every other call 1.
        float x = Mth.m_14089_(a) * radius;
        energy(consumer, matrix, x * Mth.m_14089_(b), Mth.m_14031_(a) * radius * flattenY,
                x * Mth.m_14031_(b), lightBias, alpha);
    }

    private static float smoothstep(float value) {
        // Results run 0 at or below 0 to 1 at or above 1, with 0.25 giving 0.15625 and 0.5 giving
        // 0.5.
        value = Mth.m_14036_(value, 0.0F, 1.0F);
        return value * value * (3.0F - 2.0F * value);
    }

    private static void energy(VertexConsumer consumer, Matrix4f matrix, float x, float y, float z,
            float lightBias, float alpha) {
        lightBias = Mth.m_14036_(lightBias, 0.0F, 1.0F);
        // Green climbs from 0.25 to 1 with light bias; blue stays at 0.025 until bias 0.45 and
        // reaches 0.755 at 1, so bias 0.63 gives green 0.7225 and blue about 0.054.
        float bodyGreen = 0.25F + 0.75F * lightBias;
        float lightBiasSquared = lightBias * lightBias;
        float bodyBlue = 0.025F + 0.730F * lightBiasSquared * lightBiasSquared
                * smoothstep((lightBias - 0.45F) / 0.55F);
        // Red stays full; hotter points shift toward yellow and then white.
        consumer.m_252986_(matrix, x, y, z).m_85950_(1.0F, bodyGreen, bodyBlue, Mth.m_14036_(alpha, 0.0F, 1.0F))
                .m_5752_();
    }
}
