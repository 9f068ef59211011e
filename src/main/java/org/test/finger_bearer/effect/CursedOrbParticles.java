/*
 * Leaves three particles behind a cursed orb each call, placed at 0, one third and two thirds of a
 * tick's travel. The first uses the gold dust and the rest use orange, all drifting backward at
 * 3.5% of the orb's velocity.
 */
package org.test.finger_bearer.effect;

import net.minecraft.world.phys.Vec3;

import org.test.finger_bearer.entity.CursedOrbEntity;

public final class CursedOrbParticles {
    private CursedOrbParticles() {
    }

    public static void trail(CursedOrbEntity orb) {
        Vec3 velocity = orb.m_20184_();
        for (int i = 0; i < 3; i++) {
            Vec3 position = orb.m_20182_().m_82546_(velocity.m_82490_(i / 3.0D));
            orb.m_9236_().m_7106_(i == 0 ? CursedEnergyParticles.GOLD : CursedEnergyParticles.ORANGE,
                    position.f_82479_, position.f_82480_, position.f_82481_,
                    -velocity.f_82479_ * 0.035D, -velocity.f_82480_ * 0.035D, -velocity.f_82481_ * 0.035D);
        }
    }
}
