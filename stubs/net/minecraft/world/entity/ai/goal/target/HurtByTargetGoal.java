// Stand-in for Minecraft 1.20.1's HurtByTargetGoal (not the real class): targets the last attacker unless of an ignored class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    protected final PathfinderMob mob;
    private final Class<?>[] toIgnoreDamage;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        this.mob = mob; this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        // The game retriggers on each new hit by its timestamp.
        if (attacker == null || attacker == mob.m_5448_() || !attacker.m_6084_() || attacker.m_5833_()) return false;
        for (Class<?> ignored : toIgnoreDamage) if (ignored.isInstance(attacker)) return false;
        return mob.m_6779_(attacker);
    }

    @Override public void m_8056_() { mob.m_6710_(mob.m_21188_()); }

    @Override public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        // The game also drops targets past follow range.
        return target != null && target.m_6084_() && !target.m_5833_() && mob.m_6779_(target);
    }

    @Override public void m_8041_() { mob.m_6710_(null); }
}
