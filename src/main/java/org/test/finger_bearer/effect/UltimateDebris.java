/*
 * Builds one debris fragment for the ultimate from a random stream seeded per index, so the same
 * inputs always give the same fragment. Fragments are spread evenly around a circle and grow in
 * height and size with charge. Once blastAge is non-negative they are flung outward, arc under
 * gravity and fade over the last 16 ticks of the explosion.
 */
package org.test.finger_bearer.effect;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.test.finger_bearer.entity.CursedExplosionEntity;

public final class UltimateDebris {
    public static final int COUNT = 72;

    private UltimateDebris() {}

    public static ImpactDebris.Fragment sample(int seed, int index, float charge,
                                               float clock, float blastAge) {
        RandomSource random = RandomSource.m_216335_(seed + index * 89_768_917L);
        float angle = index * 6.2831855F / COUNT + random.m_188501_() * 0.2F;
        float radius = 2.2F + random.m_188501_() * 4.2F;
        float height = charge * (0.7F + random.m_188501_() * 2.8F
                + Mth.m_14031_(clock * 0.08F + index) * 0.15F);
        float scale = (0.35F + random.m_188501_() * 0.7F)
                * Mth.m_14036_(charge * 3.0F, 0.0F, 1.0F);
        if (blastAge >= 0.0F) {
            float launch = 1.0F - (float) Math.exp(-blastAge * 0.055F);
            // As blastAge grows, the outward gain approaches (0.36 to 0.6) × 1.5 / 0.055, about
            // 9.8 to 16.4 blocks.
            radius += (0.36F + random.m_188501_() * 0.24F) * 1.5F * launch / 0.055F;
            height = Math.max(0.08F, height + (0.65F + random.m_188501_() * 0.45F)
                    * blastAge - 0.023F * blastAge * blastAge);
            scale *= Mth.m_14036_((CursedExplosionEntity.DURATION - blastAge) / 16.0F, 0.0F, 1.0F);
        }
        float spin = clock * 0.8F + index * 41
                + Math.max(0.0F, blastAge) * (4.0F + random.m_188501_() * 5.0F);
        return new ImpactDebris.Fragment(
                new Vec3(Mth.m_14089_(angle) * radius, height, Mth.m_14031_(angle) * radius),
                scale, spin, index * 27, 20.0F + random.m_188501_() * 30.0F);
    }
}
