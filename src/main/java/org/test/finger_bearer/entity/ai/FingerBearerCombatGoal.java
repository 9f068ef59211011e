/*
 * Drives combat while the mob has a living target it can attack. Each tick it counts consecutive
 * ticks of sight and, if no attack is running, tries ultimate, orbs, sling, melee and dash in that
 * order, each gated by sight time, squared distance and the mob's own readiness check. When none
 * starts, it strafes and backs off while a ranged attack is being prepared at close range, or
 * otherwise re-paths toward the target now and then. The goal holds move and look control and
 * keeps running through an attack even if the target check fails.
 */
package org.test.finger_bearer.entity.ai;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

import org.test.finger_bearer.entity.FingerBearerEntity;

public class FingerBearerCombatGoal extends Goal {
    private final FingerBearerEntity mob;
    /**
     * Counts down only in the pathing branch; a new path is requested when it reaches 0.
     */
    private int pathCooldown;
    private int visibleTicks;
    /**
     * Either 1 or -1, the sign of the sideways strafe input.
     */
    private int strafeDirection = 1;
    private int strafeTicks;
    private int strafeInterval = 45;

    public FingerBearerCombatGoal(FingerBearerEntity mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_() && mob.m_6779_(target);
    }

    @Override
    public boolean m_8045_() {
        // Outside an attack, the goal ends once the target is 48 or more blocks away (2304
        // squared).
        return mob.m_6084_() && !mob.m_21525_() && (mob.isCombatAttackInProgress()
                || m_8036_() && mob.m_20280_(mob.m_5448_()) < 48.0 * 48.0);
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8056_() {
        visibleTicks = 0;
        pathCooldown = 0;
        strafeTicks = 0;
        strafeInterval = 40 + mob.m_217043_().m_188503_(21);
        mob.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        mob.m_21561_(false);
        mob.m_21573_().m_26573_();
        mob.m_21566_().m_24988_(0.0F, 0.0F);
        visibleTicks = 0;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) {
            visibleTicks = 0;
            return;
        }
        boolean visible = mob.m_142582_(target);
        // Any tick without sight resets the count, so the thresholds below need unbroken
        // visibility.
        visibleTicks = visible ? visibleTicks + 1 : 0;
        // During an attack only the sight count is updated.
        if (mob.getAttackState() != FingerBearerEntity.IDLE) return;
        // A queued dash combo freezes the mob in place until the mob starts it.
        if (mob.hasPendingDashCombo()) {
            mob.m_21573_().m_26573_();
            mob.m_21566_().m_24988_(0.0F, 0.0F);
            return;
        }
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);

        double distanceSqr = mob.m_20280_(target);
        // Ultimate needs 12 ticks of sight and a range of 16 blocks or less (256 squared).
        if (visibleTicks >= 12 && distanceSqr <= 256.0 && mob.canStartUltimate()) {
            mob.m_21566_().m_24988_(0.0F, 0.0F);
            mob.startUltimate(target);
            return;
        }
        if (visibleTicks >= 10 && distanceSqr <= 40.0 * 40.0 && mob.canStartOrbs()) {
            mob.m_21566_().m_24988_(0.0F, 0.0F);
            // If orbs fail to start, the later options are still tried this tick.
            if (mob.startOrbs(target)) return;
        }
        if (visibleTicks >= 8 && distanceSqr >= 4.0 * 4.0 && distanceSqr <= 28.0 * 28.0 && mob.canStartSling()) {
            mob.m_21566_().m_24988_(0.0F, 0.0F);
            mob.startSling(target);
            return;
        }
        if (visible && distanceSqr < 2.8 * 2.8 && mob.canStartMelee()) {
            mob.startMelee();
            return;
        }
        if (!visible || visibleTicks >= 6) {
            // Minimum squared distance for a dash; closer when the target is hidden.
            double dashMin = visible ? 16.0 : 4.0;
            // In sight the dash needs 4 to 18 blocks and 6 ticks of sight; out of sight it allows
            // 2 to 18 blocks. A failed start defers the dash and falls through to movement.
            if (distanceSqr >= dashMin && distanceSqr <= 18.0 * 18.0 && mob.canStartDash()) {
                int side = mob.getNextDashSide();
                if (mob.startDash(target, side)) return;
                mob.deferDash();
            }
        }
        if (visible && distanceSqr <= 13.0 * 13.0 && mob.isPreparingRangedAttack()) {
            mob.m_21573_().m_26573_();
            mob.faceTarget(target);
            // Every 40 to 60 ticks the interval is rolled again, and the direction may flip on a
            // random coin check.
            if (++strafeTicks >= strafeInterval) {
                strafeTicks = 0;
                strafeInterval = 40 + mob.m_217043_().m_188503_(21);
                if (mob.m_217043_().m_188499_()) strafeDirection *= -1;
            }
            // Forward input is zero at 8 blocks; at 4 blocks -0.52 is clamped to -0.45, backing
            // away, and at 13 blocks 0.65 is capped at 0.25.
            float retreat = Mth.m_14036_(((float) Math.sqrt(distanceSqr) - 8.0F) * 0.13F, -0.45F, 0.25F);
            mob.m_21566_().m_24988_(retreat, 0.55F * strafeDirection);
        } else if (--pathCooldown <= 0) {
            pathCooldown = 8 + mob.m_217043_().m_188503_(6);
            // Paths faster when enraged, 1.25 against 1.08.
            boolean moving = mob.m_21573_().m_5624_(target, mob.isEnraged() ? 1.25 : 1.08);
            if (!moving) {
                // When no path to the target is found, it tries a random nearby point in the
                // target's direction instead.
                Vec3 position = DefaultRandomPos.m_148412_(mob, 8, 4, target.m_20182_(), Math.PI / 2.0);
                if (position != null) {
                    mob.m_21573_().m_26519_(position.f_82479_, position.f_82480_, position.f_82481_, 1.1);
                }
            }
        }
    }
}
