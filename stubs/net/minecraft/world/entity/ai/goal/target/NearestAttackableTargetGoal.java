// Stand-in for Minecraft 1.20.1's NearestAttackableTargetGoal (not the real class): targets the nearest attackable entity of a type.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    protected final Class<T> targetType;
    protected final boolean mustSee;
    @Nullable protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob; this.targetType = targetType; this.mustSee = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** Looks about once in 10 ticks, within the follow range. */
    @Override public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(10) != 0) return false;
        double range = range();
        target = null;
        // The game's search box reaches only 4 blocks vertically.
        for (T e : mob.m_9236_().m_45976_(targetType, mob.m_20191_().m_82400_(range)))
            if (suitable(e) && (target == null || mob.m_20280_(e) < mob.m_20280_(target))) target = e;
        return target != null;
    }

    @Override public void m_8056_() { mob.m_6710_(target); }

    @Override public boolean m_8045_() {
        LivingEntity current = mob.m_5448_();
        // With mustSee, the game also quits after about 60 unseen ticks; this never does.
        return current != null && current.m_6084_() && !current.m_5833_() && mob.m_6779_(current)
                && mob.m_20280_(current) <= range() * range();
    }

    @Override public void m_8041_() { mob.m_6710_(null); target = null; }

    private double range() { return mob.m_21133_(Attributes.f_22277_); }

    private boolean suitable(LivingEntity e) {
        return e != mob && e.m_6084_() && !e.m_5833_() && mob.m_6779_(e) && mob.m_20280_(e) <= range() * range()
                && (!mustSee || mob.m_142582_(e));
    }
}
