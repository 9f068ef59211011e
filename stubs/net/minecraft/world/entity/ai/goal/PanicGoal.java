// Stand-in for Minecraft 1.20.1's PanicGoal (not the real class): a hurt mob runs to a random spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private Vec3 target;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob; this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean m_8036_() {
        // The game also panics when burning or freezing; here only an attacker counts.
        if (mob.m_21188_() == null) return false;
        target = DefaultRandomPos.m_148403_(mob, 5, 4);
        return target != null;
    }

    @Override public void m_8056_() { mob.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, speedModifier); }
    @Override public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }
}
