// Stand-in for Minecraft 1.20.1's LookControl (not the real class): a wanted point the head turns to.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed, xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX, wantedY, wantedZ;

    public LookControl(Mob mob) { this.mob = mob; }

    /** setLookAt(entity, yMaxRotSpeed, xMaxRotAngle): looks at the entity's eyes. */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        var eye = entity.m_146892_();
        m_24950_(eye.f_82479_, eye.f_82480_, eye.f_82481_, yMaxRotSpeed, xMaxRotAngle);
    }

    /** setLookAt(x, y, z, yMaxRotSpeed, xMaxRotAngle) */
    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wantedX = x; wantedY = y; wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed; this.xMaxRotAngle = xMaxRotAngle;
        lookAtCooldown = 2;
    }

    /** tick: turns the head toward the wanted point while the look lasts. */
    public void m_8128_() {
        // With no look pending the head stays put here; the game turns it back toward the body, 10
        // degrees a tick.
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        var eye = mob.m_146892_();
        double dx = wantedX - eye.f_82479_, dy = wantedY - eye.f_82480_, dz = wantedZ - eye.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Mth.m_14136_(dz, dx) * 180.0 / Math.PI) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(dy, horizontal) * 180.0 / Math.PI);
        mob.f_20885_ = Mth.m_14148_(mob.f_20885_, yaw, yMaxRotSpeed);
        mob.m_146926_(Mth.m_14148_(mob.m_146909_(), pitch, xMaxRotAngle));
    }
}
