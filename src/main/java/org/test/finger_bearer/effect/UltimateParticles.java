/*
 * Spawns the ultimate's particle effects. charge draws an inward-flowing shell, an orbiting ring
 * and ground debris, each scaling with charge progress. explosion plays a staged sequence keyed on
 * the explosion entity's age. Every particle goes through add with a position and a velocity
 * vector.
 */
package org.test.finger_bearer.effect;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.test.finger_bearer.entity.CursedExplosionEntity;
import org.test.finger_bearer.entity.FingerBearerEntity;

public final class UltimateParticles {
    private static final DustParticleOptions GOLD =
            new DustParticleOptions(new Vector3f(1.0F, 0.85F, 0.08F), 1.0F);
    private static final DustParticleOptions HOT_YELLOW =
            new DustParticleOptions(new Vector3f(1.0F, 0.97F, 0.24F), 1.4F);

    private UltimateParticles() {}

    public static void charge(FingerBearerEntity bearer) {
        Level level = bearer.m_9236_();
        RandomSource random = bearer.m_217043_();
        float progress = bearer.getUltimateProgress(0.0F);
        Vec3 center = bearer.getUltimateCenter();
        // Count and shell radius grow with progress: at 0.5 there are 11 particles 4.25 blocks
        // out, each moving inward at 0.125 of its offset.
        int count = 5 + (int) (progress * 12.0F);
        for (int i = 0; i < count; i++) {
            // Subtracting 0.35 rather than 0.5 from the vertical draw tilts the shell upward.
            Vec3 direction = new Vec3(random.m_188500_() - 0.5, random.m_188500_() - 0.35,
                    random.m_188500_() - 0.5).m_82541_();
            Vec3 offset = direction.m_82490_(1.5 + progress * 5.5);
            add(level, i % 4 == 0 ? CursedEnergyParticles.ORANGE : GOLD, center.m_82549_(offset),
                    offset.m_82490_(-0.1 - progress * 0.05));
        }
        if (progress > 0.3F) {
            for (int i = 0; i < 5; i++) {
                // Five evenly spaced points turn 0.38 radians per tick. The doubled angle in the
                // height makes the ring dip and rise twice per turn, and the velocity runs along
                // the tangent.
                double angle = bearer.f_19797_ * 0.38 + i * Math.PI * 2.0 / 5.0;
                double radius = 1.1 + progress * 4.5;
                Vec3 point = center.m_82520_(Math.cos(angle) * radius,
                        Math.sin(angle * 2.0) * radius * 0.38, Math.sin(angle) * radius);
                Vec3 tangent = new Vec3(-Math.sin(angle), 0.15, Math.cos(angle)).m_82490_(0.28);
                add(level, i % 3 == 0 ? CursedEnergyParticles.ORANGE : HOT_YELLOW, point, tangent);
            }
        }
        // Above 0.45 progress, on every third tick, five block fragments rise from a ring 2.5 to
        // 5.5 blocks around the bearer.
        if (progress > 0.45F && bearer.f_19797_ % 3 == 0) {
            BlockParticleOption debris = new BlockParticleOption(
                    ParticleTypes.f_123794_, bearer.m_20075_());
            for (int i = 0; i < 5; i++) {
                double angle = random.m_188500_() * Math.PI * 2.0;
                double radius = 2.5 + random.m_188500_() * 3.0;
                add(level, debris, bearer.m_20182_().m_82520_(Math.cos(angle) * radius, 0.2,
                        Math.sin(angle) * radius), new Vec3(0.0, 0.15, 0.0));
            }
        }
    }

    public static void explosion(CursedExplosionEntity explosion) {
        int age = explosion.f_19797_;
        Level level = explosion.m_9236_();
        RandomSource random = level.f_46441_;
        Vec3 center = explosion.m_20182_();
        // Age 1 runs both this burst and the first shell of the age ≤ 5 branch below.
        if (age == 1) {
            add(level, ParticleTypes.f_123747_, center, Vec3.f_82478_);
            for (int i = 0; i < 70; i++) {
                Vec3 direction = new Vec3(random.m_188500_() - 0.5, random.m_188500_() - 0.2,
                        random.m_188500_() - 0.5).m_82541_();
                add(level, i % 3 == 0 ? GOLD : HOT_YELLOW,
                        center.m_82549_(direction.m_82490_(1.5 + random.m_188500_() * 3.0)),
                        direction.m_82490_(0.8 + random.m_188500_()));
            }
        }
        if (age <= 5) {
            float radius = CursedExplosionEntity.radiusAt(age);
            BlockParticleOption debris = new BlockParticleOption(
                    ParticleTypes.f_123794_, explosion.getDebrisState());
            for (int i = 0; i < 64; i++) {
                double angle = i * Math.PI * 2.0 / 64.0 + age * 0.11;
                double rise = random.m_188500_();
                // horizontal² + rise² = 1, so each direction is a unit vector on the upper half of
                // a sphere. Points sit at 0.9 to 1.03 times the current radius, and the 64 angles
                // rotate 0.11 radians per tick.
                double horizontal = Math.sqrt(1.0 - rise * rise);
                Vec3 outward = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
                Vec3 direction = outward.m_82490_(horizontal).m_82520_(0.0, rise, 0.0);
                Vec3 point = center.m_82549_(direction.m_82490_(radius * (0.9 + random.m_188500_() * 0.13)));
                add(level, i % 4 == 0 ? CursedEnergyParticles.ORANGE : HOT_YELLOW,
                        point, direction.m_82490_(0.35));
                if (explosion.hasGround() && i % 2 == 0) {
                    // Taking the square root of a uniform draw spreads the ground points evenly
                    // over the disc's area instead of crowding the centre.
                    double scatter = radius * Math.sqrt(random.m_188500_());
                    Vec3 ground = center.m_82549_(outward.m_82490_(scatter))
                            .m_82520_(0.0, explosion.getGroundOffset() + 0.25, 0.0);
                    add(level, debris, ground, outward.m_82490_(0.4).m_82520_(0.0, 0.25, 0.0));
                    add(level, ParticleTypes.f_123796_, ground, outward.m_82490_(0.22).m_82520_(0.0, 0.09, 0.0));
                }
            }
        } else if (age <= 65 && age % 3 == 0) {
            // From age 6 to 65, on every third tick, 20 particles appear 3.6 to 27.9 blocks out.
            // Even indices become ground dust when there is ground; the rest float up to 3 + 0.4 ×
            // radius high.
            for (int i = 0; i < 20; i++) {
                double angle = random.m_188500_() * Math.PI * 2.0;
                double radius = (0.12 + random.m_188500_() * 0.81) * 30.0;
                Vec3 direction = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
                boolean dust = i % 2 == 0 && explosion.hasGround();
                double height = dust ? explosion.getGroundOffset() + 0.35
                        : random.m_188500_() * (3.0 + radius * 0.4);
                Vec3 point = center.m_82549_(direction.m_82490_(radius)).m_82520_(0.0, height, 0.0);
                ParticleOptions particle = dust ? ParticleTypes.f_123796_
                        : i % 3 == 0 ? CursedEnergyParticles.ORANGE : GOLD;
                add(level, particle, point, direction.m_82490_(0.12).m_82520_(0.0, 0.08, 0.0));
            }
        } else if (age > 65 && age % 4 == 0
                && explosion.hasGround()) {
            // After age 65, only ground dust spawns, every fourth tick, 8.1 to 24.3 blocks out.
            for (int i = 0; i < 10; i++) {
                double angle = random.m_188500_() * Math.PI * 2.0;
                double radius = 30.0 * (0.27 + random.m_188500_() * 0.54);
                add(level, ParticleTypes.f_123796_, center.m_82520_(Math.cos(angle) * radius,
                        explosion.getGroundOffset() + 0.4, Math.sin(angle) * radius),
                        new Vec3(0.0, 0.04, 0.0));
            }
        }
    }

    private static void add(Level level, ParticleOptions particle, Vec3 point, Vec3 velocity) {
        level.m_7106_(particle, point.f_82479_, point.f_82480_, point.f_82481_,
                velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
    }
}
