/*
 * Shakes the camera near the ultimate. On each camera-angle update it scans a 42-block box around
 * the camera for charging FingerBearerEntity casters and for CursedExplosionEntity blasts. It
 * keeps only the strongest contribution and scales it by a configured option value. It then adds
 * three time-driven wobbles of different frequency to pitch, yaw and roll.
 */
package org.test.finger_bearer.client;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.entity.CursedExplosionEntity;
import org.test.finger_bearer.entity.FingerBearerEntity;

/**
 * Small, distance-attenuated camera shake for both the charge and eruption. The signal is driven
 * by game time, scaled by the screen effect setting.
 */
@Mod.EventBusSubscriber(modid = "finger_bearer", value = Dist.CLIENT)
public final class UltimateCameraEffects {
    private UltimateCameraEffects() {}

    @SubscribeEvent
    public static void rumble(ViewportEvent.ComputeCameraAngles event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
        double configured = minecraft.f_91066_.m_231924_().m_231551_();
        // A setting of zero or less turns the shake off before any entity search.
        if (configured <= 0.0D) return;

        Vec3 camera = event.getCamera().m_90583_();
        float maximum = 42.0F;
        AABB nearby = new AABB(camera, camera).m_82400_(maximum);
        float partial = (float) event.getPartialTick();
        float intensity = 0.0F;
        for (FingerBearerEntity caster : minecraft.f_91073_.m_6443_(FingerBearerEntity.class,
                nearby, FingerBearerEntity::isChargingUltimate)) {
            float distance = (float) caster.m_20182_().m_82554_(camera);
            float charge = caster.getUltimateProgress(partial);
            // Charge counts quadratically and fades to nothing at 24 blocks: progress 0.8 at 12
            // blocks gives 0.64 × 0.5 × 0.5 = 0.16.
            float effect = charge * charge * 0.5F * Mth.m_14036_(1.0F - distance / 24.0F, 0.0F, 1.0F);
            intensity = Math.max(intensity, effect);
        }
        for (CursedExplosionEntity blast : minecraft.f_91073_.m_45976_(CursedExplosionEntity.class,
                nearby)) {
            float distance = (float) blast.m_20182_().m_82554_(camera);
            float age = blast.f_19797_ + partial;
            // A blast fades over both its first 26 ticks and 42 blocks: at 13 ticks and 21 blocks
            // it gives 1.8 × 0.5 × 0.5 = 0.45, nearly the 0.5 a caster can reach at most.
            float effect = 1.8F * Mth.m_14036_(1.0F - age / 26.0F, 0.0F, 1.0F)
                    * Mth.m_14036_(1.0F - distance / maximum, 0.0F, 1.0F);
            intensity = Math.max(intensity, effect);
        }
        intensity *= (float) configured;
        if (intensity <= 0.001F) return;

        // A modulo clock keeps the float time small over long sessions.
        float time = (minecraft.f_91073_.m_46467_() % 2000L) + partial;
        // Distinct frequencies per axis keep pitch, yaw and roll from moving in step.
        event.setPitch(event.getPitch() + Mth.m_14031_(time * 2.71F) * intensity * 0.65F);
        event.setYaw(event.getYaw() + Mth.m_14031_(time * 3.13F) * intensity * 0.4F);
        event.setRoll(event.getRoll() + Mth.m_14031_(time * 2.31F) * intensity * 0.3F);
    }
}
