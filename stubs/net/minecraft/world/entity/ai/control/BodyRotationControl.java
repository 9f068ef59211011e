// Stand-in for Minecraft 1.20.1's BodyRotationControl (not the real class): the body follows the yaw or the head.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class BodyRotationControl {
    private final Mob mob;

    public BodyRotationControl(Mob mob) { this.mob = mob; }

    /** clientTick: a moving body faces its yaw; a still one stays within 75 degrees of the head. */
    public void m_8121_() {
        double dx = mob.m_20185_() - mob.f_19854_, dz = mob.m_20189_() - mob.f_19856_;
        if (dx * dx + dz * dz > 2.5E-7) {
            mob.f_20883_ = mob.m_146908_();
            mob.f_20885_ = mob.f_20883_ + Mth.m_14036_(Mth.m_14177_(mob.f_20885_ - mob.f_20883_), -mob.m_8085_(), mob.m_8085_());
        } else {
            float offset = Mth.m_14177_(mob.f_20885_ - mob.f_20883_);
            // Still bodies only clamp to 75 degrees here; the game also eases them toward a
            // resting head.
            if (Math.abs(offset) > 75.0F) mob.f_20883_ = mob.f_20885_ - Math.copySign(75.0F, offset);
        }
    }
}
