/*
 * Works out where a numbered impact debris fragment sits at a given age, along with its size and
 * rotation. A random source seeded from the seed and index gives the same fragment on every call.
 * Fragments drift outward while following a rising and falling arc. Grounded fragments spread flat
 * and stay above the ground; others spread in the plane across the normal and move along it.
 */
package org.test.finger_bearer.effect;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.test.finger_bearer.entity.CursedImpactEntity;

public final class ImpactDebris {
    public static final int COUNT = 36;

    private ImpactDebris() {
    }

    public static Fragment sample(long seed, int index, float age, boolean hasGroundContact, Vec3 normal) {
        RandomSource random = RandomSource.m_216335_(seed + index * 73428767L);
        // Fragments start in five staggered groups, delayed by 0, 0.45, 0.9, 1.35 or 1.8 ticks.
        float durationOffset = (index % 5) * 0.45F;
        float time = Math.max(0.0F, age - durationOffset);
        double angle = index * Math.PI * 2.0D / COUNT + (random.m_188500_() - 0.5D) * 0.6D;
        // outward drift slows exponentially while the fragment follows a ballistic arc
        double horizontal = 0.25D + random.m_188500_() * 1.20D
                + (0.18D + random.m_188500_() * 0.26D) * (1.0D - Math.exp(-time * 0.12D)) / 0.12D;
        double launch = 0.48D + random.m_188500_() * 0.34D;
        // Height rises and falls as launch × t − 0.036 t², coming back to zero at t = launch /
        // 0.036; for example, launch 0.6 lands at about 16.7.
        double vertical = launch * time - 0.036D * time * time;
        horizontal *= 1.60D;
        Vec3 offset;

        if (hasGroundContact) {
            offset = new Vec3(Math.cos(angle) * horizontal,
                    Math.max(0.05D, vertical), Math.sin(angle) * horizontal);
        } else {
            Vec3 tangent = Math.abs(normal.f_82480_) > 0.90D ? new Vec3(1.0D, 0.0D, 0.0D)
                    : normal.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
            Vec3 crossTangent = normal.m_82537_(tangent).m_82541_();
            offset = tangent.m_82490_(Math.cos(angle) * horizontal)
                    .m_82549_(crossTangent.m_82490_(Math.sin(angle) * horizontal))
                    .m_82549_(normal.m_82490_(0.18D * time))
                    .m_82520_(0.0D, vertical, 0.0D);
        }

        // Every fifth fragment may grow up to 1.15 in size instead of 0.75.
        float maximumSize = 0.25F + random.m_188501_() * (index % 5 == 0 ? 0.90F : 0.50F);
        // Size grows over the first two ticks of a fragment's time and shrinks over the last nine
        // ticks before CursedImpactEntity.DURATION.
        float scale = maximumSize * Mth.m_14036_(time / 2.0F, 0.0F, 1.0F)
                * Mth.m_14036_((CursedImpactEntity.DURATION - age) / 9.0F, 0.0F, 1.0F);
        // grounded fragments stop spinning once they land
        float spinTime = hasGroundContact ? Math.min(time, (float) (launch / 0.036D)) : time;
        return new Fragment(offset, scale,
                random.m_188501_() * 90.0F + spinTime * (0.8F + random.m_188501_() * 2.5F),
                random.m_188501_() * 360.0F, 15.0F + random.m_188501_() * 40.0F);
    }

    public record Fragment(Vec3 offset, float scale, float spin, float yaw, float tilt) {
    }
}
