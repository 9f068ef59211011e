/*
 * Replaces body rotation so the body follows the entity's yaw while it moves or attacks, and lags
 * behind the head while still. When still, the body turns only to keep within 40 degrees of
 * f_20885_, or snaps to it once the head has been steady for more than 12 ticks. It turns up to 7
 * degrees per tick when active and 4 when idle, then clamps the head to within m_8085_ of the
 * body.
 */
package org.test.finger_bearer.entity.ai;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.BodyRotationControl;

import org.test.finger_bearer.entity.FingerBearerEntity;

public final class FingerBearerBodyControl extends BodyRotationControl {
    private final FingerBearerEntity bearer;
    /**
     * lastHeadYaw and stableTicks carry over between ticks to measure how long the head has been
     * still.
     */
    private float lastHeadYaw;
    private int stableTicks;

    public FingerBearerBodyControl(FingerBearerEntity bearer) {
        super(bearer);
        this.bearer = bearer;
    }

    @Override
    public void m_8121_() {
        // When m_146895_ returns a Mob, nothing here runs and no rotation is changed.
        if (bearer.m_146895_() instanceof Mob) return;
        double horizontalX = bearer.m_20185_() - bearer.f_19854_;
        double horizontalZ = bearer.m_20189_() - bearer.f_19856_;
        // Moving means more than 0.01 blocks of horizontal travel since the previous tick, using
        // squared distance.
        boolean moving = horizontalX * horizontalX + horizontalZ * horizontalZ > 1.0E-4;
        boolean attacking = bearer.getAttackState() != FingerBearerEntity.IDLE;
        float targetYaw = bearer.f_20883_;
        if (!moving && !attacking) {
            // A head change of more than 7 degrees since the last tick, wrapped to ±180, restarts
            // the steady count.
            stableTicks = Math.abs(Mth.m_14177_(bearer.f_20885_ - lastHeadYaw)) > 7.0F ? 0 : stableTicks + 1;
            float offset = Mth.m_14177_(bearer.f_20885_ - bearer.f_20883_);
            // With head 100 and body 30 the offset is 70, so the target becomes 60 and leaves the
            // head exactly 40 ahead.
            if (Math.abs(offset) > 40.0F) targetYaw = bearer.f_20885_ - Math.copySign(40.0F, offset);
            else if (stableTicks > 12) targetYaw = bearer.f_20885_;
        } else {
            targetYaw = bearer.m_146908_();
            stableTicks = 0;
        }
        lastHeadYaw = bearer.f_20885_;
        bearer.f_20883_ = Mth.m_14148_(bearer.f_20883_, targetYaw, moving || attacking ? 7.0F : 4.0F);
        // Re-clamps the head relative to the turned body so the two never drift further apart than
        // m_8085_.
        bearer.f_20885_ = bearer.f_20883_
                + Mth.m_14036_(Mth.m_14177_(bearer.f_20885_ - bearer.f_20883_), -bearer.m_8085_(), bearer.m_8085_());
    }
}
