// Stand-in for Minecraft 1.20.1's LookAtPlayerGoal (not the real class): now and then watches the nearest entity of a type.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    @Nullable protected LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob; this.lookAtType = lookAtType; this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= 0.02F) return false;
        // The game's goal looks at the mob's attack target when it has one; here the nearest match
        // is always searched.
        lookAt = null;
        for (LivingEntity e : mob.m_9236_().m_45976_(lookAtType, mob.m_20191_().m_82400_(lookDistance)))
            if (e != mob && e.m_6084_() && !e.m_5833_() && mob.m_20280_(e) <= (double) lookDistance * lookDistance
                    && (lookAt == null || mob.m_20280_(e) < mob.m_20280_(lookAt))) lookAt = e;
        return lookAt != null;
    }

    @Override public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && lookTime > 0 && mob.m_20280_(lookAt) <= (double) lookDistance * lookDistance;
    }

    @Override public void m_8056_() { lookTime = 40 + mob.m_217043_().m_188503_(40); }
    @Override public void m_8041_() { lookAt = null; }
    @Override public void m_8037_() { if (lookAt != null) { mob.m_21563_().m_24960_(lookAt, 10.0F, 40.0F); lookTime--; } }
}
