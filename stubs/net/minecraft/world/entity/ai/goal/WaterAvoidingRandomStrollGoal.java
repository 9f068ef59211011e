// Stand-in for Minecraft 1.20.1's WaterAvoidingRandomStrollGoal (not the real class): now and then walks to a random dry spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private Vec3 target;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob; this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    /** About once in 120 ticks. */
    @Override public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(120) != 0) return false;
        // In water the game's goal first seeks land within 15 blocks; this stub has no such
        // branch.
        target = DefaultRandomPos.m_148403_(mob, 10, 7);
        return target != null && mob.m_9236_().m_6425_(BlockPos.m_274446_(target)).m_76178_();
    }

    @Override public void m_8056_() { mob.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, speedModifier); }
    @Override public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }
    @Override public void m_8041_() { mob.m_21573_().m_26573_(); }
}
