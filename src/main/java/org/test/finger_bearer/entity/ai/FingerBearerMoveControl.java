/*
 * Wraps the standard move control so the mob stands still with zeroed inputs during any attack,
 * and otherwise smooths movement. The base logic runs first, then forward and sideways inputs are
 * eased toward the values it produced by at most 0.065 per tick. While navigating, forward input
 * shrinks with how far the mob still has to turn, and each rotation step is capped at 8 degrees.
 */
package org.test.finger_bearer.entity.ai;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.MoveControl;

import org.test.finger_bearer.entity.FingerBearerEntity;

public final class FingerBearerMoveControl extends MoveControl {
    private final FingerBearerEntity bearer;
    /**
     * Smoothed inputs carried between ticks; they restart from 0 after an attack.
     */
    private float forward;
    private float sideways;

    public FingerBearerMoveControl(FingerBearerEntity bearer) {
        super(bearer);
        this.bearer = bearer;
    }

    @Override
    public void m_8126_() {
        if (bearer.getAttackState() != FingerBearerEntity.IDLE) {
            // Setting WAIT drops the pending move target, so movement resumes only when a new one
            // is set.
            f_24981_ = Operation.WAIT;
            sideways = 0.0F;
            forward = 0.0F;
            bearer.m_7910_(0.0F);
            bearer.m_21570_(0.0F);
            return;
        }

        // Read before the base call, which may change the operation.
        boolean navigating = f_24981_ == Operation.MOVE_TO;
        bearer.m_21570_(0.0F);
        super.m_8126_();

        float intendedForward = bearer.f_20902_;
        if (navigating) {
            float desiredYaw = (float) (Mth.m_14136_(
                    f_24977_ - bearer.m_20189_(),
                    f_24975_ - bearer.m_20185_()) * 57.2957763671875) - 90.0F;
            float turnDifference = Math.abs(Mth.m_14177_(desiredYaw - bearer.m_146908_()));
            // Turns of 40 degrees or less keep full forward input, 70 degrees halves it, and 100
            // or more stops forward motion until the mob faces the target.
            intendedForward *= Mth.m_14036_((100.0F - turnDifference) / 60.0F, 0.0F, 1.0F);
        }

        // A change of 0.065 per tick takes about 16 ticks to go from standing to full input 1.0.
        forward = Mth.m_14121_(forward, intendedForward, 0.065F);
        sideways = Mth.m_14121_(sideways, bearer.f_20900_, 0.065F);
        bearer.m_21564_(forward);
        bearer.m_21570_(sideways);
    }

    @Override
    protected float m_24991_(float current, float target, float maximumChange) {
        // Caps every rotation step at 8 degrees, whatever limit the caller passes.
        return super.m_24991_(current, target, Math.min(maximumChange, 8.0F));
    }
}
