/*
 * Spawns decorative particles for three effects, each called with its entity. charge builds a
 * frame around the bearer's arrow line and circles embers that close in as the charge grows. trail
 * scatters swirling embers along the arrow's path for one tick. impact plays an opening burst,
 * then a debris shell and ground sweep for seven ticks, then smoke on a ring. All of them spawn
 * through add.
 */
package org.test.finger_bearer.effect;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.test.finger_bearer.entity.ChargedArrowEntity;
import org.test.finger_bearer.entity.CursedImpactEntity;
import org.test.finger_bearer.entity.FingerBearerEntity;

public final class CursedEnergyParticles {
    public static final DustParticleOptions ORANGE = new DustParticleOptions(
            new Vector3f(1.0F, 0.30F, 0.015F), 1.2F);
    public static final DustParticleOptions GOLD = new DustParticleOptions(
            new Vector3f(1.0F, 0.72F, 0.08F), 0.8F);
    private static final DustParticleOptions AMBER_EMBER = new DustParticleOptions(
            new Vector3f(0.90F, 0.33F, 0.025F), 0.5F);
    private static final DustParticleOptions HOT_CORE = new DustParticleOptions(
            new Vector3f(1.0F, 0.75F, 0.28F), 0.35F);

    private CursedEnergyParticles() {
    }

    public static void charge(FingerBearerEntity bearer) {
        // Nothing is spawned until some charge exists.
        float progress = bearer.getChargeProgress(0.0F);
        if (progress <= 0.0F) {
            return;
        }
        Level level = bearer.m_9236_();
        Vec3 origin = bearer.getArrowOrigin();
        Vec3 forward = bearer.getArrowDirection();
        // Crossing the arrow direction with world up, then crossing again, gives two axes
        // perpendicular to the arrow for laying out the orbit.
        Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();
        RandomSource random = bearer.m_217043_();
        // Two embers at zero charge up to five at full; for example, progress 0.5 gives 2 + 1 = 3.
        int count = 2 + (int) (progress * 3.0F);

        // embers circle the arrow origin and tighten as the charge grows
        for (int i = 0; i < count; i++) {
            double angle = bearer.f_19797_ * 0.6D + i * Math.PI * 2.0D / count;
            // The orbit radius shrinks from 0.19 towards 0.04 as progress reaches 1.
            double radius = 0.15D * (1.0D - progress) + 0.04D;
            Vec3 orbit = right.m_82490_(Math.cos(angle) * radius).m_82549_(up.m_82490_(Math.sin(angle) * radius));
            Vec3 position = origin.m_82549_(orbit)
                    .m_82549_(forward.m_82490_((random.m_188500_() - 0.5D) * 2.4D * progress));
            // Velocity is the orbit offset reversed, so each ember drifts inward; every third one
            // uses the brighter core dust.
            add(level, i % 3 == 0 ? HOT_CORE : AMBER_EMBER, position, orbit.m_82490_(-0.16D));
        }

        // one ember drawn from around the body towards the arrow origin
        Vec3 ember = bearer.m_20182_().m_82520_((random.m_188500_() - 0.5D) * 1.3D,
                0.6D + random.m_188500_() * 1.6D, (random.m_188500_() - 0.5D) * 1.3D);
        // The velocity is 8% of the gap to the arrow origin, so this ember drifts towards it.
        add(level, AMBER_EMBER, ember, origin.m_82546_(ember).m_82490_(0.08D));
    }

    public static void trail(ChargedArrowEntity arrow) {
        Vec3 velocity = arrow.m_20184_();
        // A nearly still arrow gets no trail, which also avoids normalising a zero vector.
        if (velocity.m_82556_() < 0.001D) {
            return;
        }
        Vec3 forward = velocity.m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        // When the arrow flies straight up or down the cross product with world up is nearly zero,
        // so the X axis is used instead.
        if (right.m_82556_() < 0.001D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        right = right.m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();

        for (int i = 0; i < 12; i++) {
            double t = i / 12.0D;
            double angle = (arrow.f_19797_ + t) * 1.8D;
            // The twelve points are spread along one tick's worth of velocity, filling the gap
            // between this position and the next.
            Vec3 center = arrow.m_20182_().m_82549_(velocity.m_82490_(t));
            Vec3 swirl = right.m_82490_(Mth.m_14089_((float) angle) * 0.035D)
                    .m_82549_(up.m_82490_(Mth.m_14031_((float) angle) * 0.035D));
            add(arrow.m_9236_(), i % 3 == 0 ? HOT_CORE : AMBER_EMBER, center.m_82549_(swirl),
                    velocity.m_82490_(-0.025D));
            if (i == 0) {
                add(arrow.m_9236_(), ParticleTypes.f_175834_, center, Vec3.f_82478_);
            }
        }
    }

    public static void impact(CursedImpactEntity impact) {
        int age = impact.f_19797_;
        Vec3 origin = impact.m_20182_();
        Level level = impact.m_9236_();
        RandomSource random = level.f_46441_;
        BlockParticleOption debris = new BlockParticleOption(ParticleTypes.f_123794_,
                impact.getDebrisState());

        if (age == 1) {
            add(level, ParticleTypes.f_123747_, origin, Vec3.f_82478_);
            add(level, ParticleTypes.f_123813_, origin, Vec3.f_82478_);
            // 24 burst pieces with random directions tilted upward (y from −0.25 to 0.75) and
            // speeds from 0.30 to 0.80; every sixth piece is the non-debris particle.
            for (int i = 0; i < 24; i++) {
                Vec3 velocity = new Vec3(random.m_188500_() - 0.5D,
                        random.m_188500_() - 0.25D, random.m_188500_() - 0.5D)
                        .m_82541_().m_82490_(0.30D + random.m_188500_() * 0.50D);
                add(level, i % 6 == 0 ? ParticleTypes.f_175834_ : debris, origin, velocity);
            }
        }

        if (age <= 7) {
            // The ring radius grows to 8 at age 7.
            float currentRadius = 8.0F * Mth.m_14116_(age / 7.0F);
            Vec3 normal = impact.getNormal();
            // A nearly vertical normal would make the cross product with world up vanish, so the X
            // axis serves as the tangent.
            Vec3 tangent = Math.abs(normal.f_82480_) > 0.90D ? new Vec3(1.0D, 0.0D, 0.0D)
                    : normal.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
            Vec3 crossTangent = normal.m_82537_(tangent).m_82541_();
            for (int i = 0; i < 20; i++) {
                double angle = i * Math.PI * 2.0D / 20 + age * 0.09D;
                if (i % 3 == 0) {
                    double sphere = random.m_188500_();
                    Vec3 ring = tangent.m_82490_(Math.cos(angle)).m_82549_(crossTangent.m_82490_(Math.sin(angle)));
                    // Mixing the ring direction and the normal weighted √(1 − s²) and s gives a
                    // unit direction when the three axes are perpendicular unit vectors, so debris
                    // leaves on a shell.
                    Vec3 direction = ring.m_82490_(Math.sqrt(1.0D - sphere * sphere))
                            .m_82549_(normal.m_82490_(sphere));
                    add(level, debris, origin.m_82549_(direction.m_82490_(currentRadius * 0.40D)),
                            direction.m_82490_(0.35D).m_82520_(0.0D, 0.12D, 0.0D));
                }
                if (impact.hasGround() && i % 2 == 0) {
                    Vec3 direction = new Vec3(Math.cos(angle), 0.0D, Math.sin(angle));
                    // Scaling by the square root of a uniform random number spreads points evenly
                    // over the disc's area rather than crowding the centre.
                    double sqrtRadius = currentRadius * Math.sqrt(random.m_188500_());
                    Vec3 position = origin.m_82520_(0.0D, impact.getGroundOffset() + 0.15D, 0.0D)
                            .m_82549_(direction.m_82490_(sqrtRadius));
                    add(level, debris, position, direction.m_82490_(0.30D).m_82520_(0.0D, 0.18D, 0.0D));
                    add(level, ParticleTypes.f_123796_, position,
                            direction.m_82490_(0.20D).m_82520_(0.0D, 0.04D, 0.0D));
                }
            }
        } else if (age <= 30 && age % 3 == 0 && impact.hasGround()) {
            for (int i = 0; i < 6; i++) {
                double angle = random.m_188500_() * Math.PI * 2.0D;
                add(level, i % 3 == 0 ? ParticleTypes.f_123762_ : ParticleTypes.f_123796_,
                        origin.m_82520_(Math.cos(angle) * 8.0D * 0.50D,
                                impact.getGroundOffset() + 0.30D,
                                Math.sin(angle) * 8.0D * 0.50D),
                        new Vec3(0.0D, 0.035D, 0.0D));
            }
        }
    }

    private static void add(Level level, ParticleOptions particle,
                            Vec3 position, Vec3 velocity) {
        level.m_7106_(particle, position.f_82479_, position.f_82480_, position.f_82481_,
                velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
    }
}
