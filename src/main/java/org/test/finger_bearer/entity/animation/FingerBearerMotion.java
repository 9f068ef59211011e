/*
 * Smooths walking speed, body lean and head angles once per tick, and keeps the prior tick's
 * values so the getters can combine previous and current values with partialTick. The walking flag
 * uses hysteresis so it does not flicker near the threshold. tick must run once per game tick
 * before the getters are read for that frame.
 */
package org.test.finger_bearer.entity.animation;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class FingerBearerMotion {
    private float speed, previousSpeed, forwardLean, previousForwardLean, sideLean, previousSideLean;
    private float headYaw, previousHeadYaw, headPitch, previousHeadPitch;
    private boolean walking;

    public void tick(Vec3 movement, float yaw, float turn, float headYaw, float headPitch, boolean grounded) {
        // Previous values are saved before any update; without this the getters would blend a
        // value with itself.
        this.previousSpeed = this.speed;
        this.previousForwardLean = this.forwardLean;
        this.previousSideLean = this.sideLean;
        this.previousHeadYaw = this.headYaw;
        this.previousHeadPitch = this.headPitch;

        // Only grounded movement whose measure is below 4 counts as moving. Larger values, such as
        // a knockback burst, give a target of zero.
        boolean moving = grounded && movement.m_82556_() < 4.0D;
        float target = moving ? Math.min((float)movement.m_165924_(), 0.4F) : 0.0F;
        // Speed approaches its target with factor 0.35 when rising and 0.4 when falling, and the
        // target is capped at 0.4.
        this.speed = Mth.m_14179_(target > this.speed ? 0.35F : 0.4F, this.speed, target);
        // Hysteresis: walking turns on once speed exceeds 0.018 and then stays on until speed
        // drops to 0.009. So a speed of 0.012 keeps whichever state it already had.
        this.walking = moving && this.speed > (this.walking ? 0.009F : 0.018F);

        float radians = yaw * ((float)Math.PI / 180F);
        float forward = (float)(-movement.f_82479_ * Mth.m_14031_(radians) + movement.f_82481_ * Mth.m_14089_(radians));
        float side = (float)(movement.f_82479_ * Mth.m_14089_(radians) + movement.f_82481_ * Mth.m_14031_(radians));
        // The forward target is scaled by 18 and bounded to -4..5. The side target is scaled by
        // 16, reduced by 0.3 per unit of turn and bounded to -5..5. Both targets are zero when not
        // moving.
        this.forwardLean = Mth.m_14179_(0.22F, this.forwardLean, moving ? Mth.m_14036_(forward * 18.0F, -4.0F, 5.0F) : 0.0F);
        this.sideLean = Mth.m_14179_(0.18F, this.sideLean, moving ? Mth.m_14036_(side * 16.0F - turn * 0.3F, -5.0F, 5.0F) : 0.0F);
        // Yaw uses a different helper from the other fields, both here and in
        // headYaw(partialTick). Yaw is bounded to ±65 and pitch to ±35.
        this.headYaw = Mth.m_14189_(0.3F, this.headYaw, Mth.m_14036_(headYaw, -65.0F, 65.0F));
        this.headPitch = Mth.m_14179_(0.3F, this.headPitch, Mth.m_14036_(headPitch, -35.0F, 35.0F));
    }

    public boolean isWalking() { return this.walking; }
    public float speed(float partialTick) { return Mth.m_14179_(partialTick, this.previousSpeed, this.speed); }
    public float forwardLean(float partialTick) { return Mth.m_14179_(partialTick, this.previousForwardLean, this.forwardLean); }
    public float sideLean(float partialTick) { return Mth.m_14179_(partialTick, this.previousSideLean, this.sideLean); }
    public float headYaw(float partialTick) { return Mth.m_14189_(partialTick, this.previousHeadYaw, this.headYaw); }
    public float headPitch(float partialTick) { return Mth.m_14179_(partialTick, this.previousHeadPitch, this.headPitch); }
}
