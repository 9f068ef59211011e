/*
 * Keeps one looping charge sound per charging finger bearer, keyed by entity UUID. The living-tick
 * handler starts a sound when charging begins and replaces or stops it when charging ends or no
 * longer matches what the sound was created for. An end-of-client-tick sweep stops any sound whose
 * bearer fails the match check. Each sound follows its bearer and raises two sound fields with
 * charge progress every tick.
 */
package org.test.finger_bearer.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.entity.FingerBearerEntity;
import org.test.finger_bearer.sound.FingerBearerSounds;

/** Plays the arrow and ultimate charge sounds of finger bearers on the client. */
@Mod.EventBusSubscriber(modid = "finger_bearer", value = Dist.CLIENT)
public final class FingerBearerChargeAudio {
    /**
     * One entry per bearer; a sound is stopped before its entry is removed, so a map entry always
     * refers to a sound the manager was given.
     */
    private static final Map<UUID, ChargeSound> CHARGES = new HashMap<>();

    private FingerBearerChargeAudio() {}

    @SubscribeEvent
    public static void livingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof FingerBearerEntity bearer)
                || !bearer.m_9236_().f_46443_) {
            return;
        }
        boolean charging = !bearer.m_20067_()
                && (bearer.isCharging() || bearer.isChargingUltimate());
        ChargeSound existing = CHARGES.get(bearer.m_20148_());
        // A sound created for an arrow charge stops when the bearer switches to the ultimate,
        // because matches compares against the mode fixed at construction; a new sound is then
        // started in the same tick.
        if (existing != null && (!charging || !existing.matches())) {
            existing.finish();
            Minecraft.m_91087_().m_91106_().m_120399_(existing);
            CHARGES.remove(bearer.m_20148_());
            existing = null;
        }
        if (charging && existing == null) {
            ChargeSound sound = new ChargeSound(bearer);
            CHARGES.put(bearer.m_20148_(), sound);
            Minecraft.m_91087_().m_91106_().m_120367_(sound);
        }
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Catches entries whose bearers no longer reach livingTick, such as removed entities or
        // ones in another level.
        CHARGES.entrySet().removeIf(entry -> {
            ChargeSound sound = entry.getValue();
            if (sound.matches()) {
                return false;
            }
            sound.finish();
            Minecraft.m_91087_().m_91106_().m_120399_(sound);
            return true;
        });
    }

    private static final class ChargeSound extends AbstractTickableSoundInstance {
        private final FingerBearerEntity bearer;
        /**
         * Fixed at construction; selects both the sound event and which charging flag matches
         * checks.
         */
        private final boolean ultimate;
        private int lastAttackTick;

        private ChargeSound(FingerBearerEntity bearer) {
            super((bearer.isChargingUltimate()
                            ? FingerBearerSounds.ULTIMATE_CHARGE
                            : FingerBearerSounds.ARROW_CHARGE).get(),
                    SoundSource.HOSTILE,
                    RandomSource.m_216327_());
            this.bearer = bearer;
            this.ultimate = bearer.isChargingUltimate();
            this.f_119578_ = false;
            this.f_119579_ = 0;
            // The first update runs in the constructor so position and the two fields are set
            // before the sound first plays.
            m_7788_();
        }

        private boolean matches() {
            return this.bearer.m_6084_()
                    && !this.bearer.m_213877_()
                    && !this.bearer.m_20067_()
                    && this.bearer.m_9236_() == Minecraft.m_91087_().f_91073_
                    && this.bearer.getAttackTicks() >= this.lastAttackTick
                    && (this.ultimate
                    ? this.bearer.isChargingUltimate()
                    : this.bearer.isCharging());
        }

        private void finish() {
            m_119609_();
        }

        @Override
        public void m_7788_() {
            if (!matches()) {
                m_119609_();
                return;
            }
            this.lastAttackTick = bearer.getAttackTicks();
            this.f_119575_ = this.bearer.m_20185_();
            // The sound is placed 1.5 blocks above the bearer's position.
            this.f_119576_ = this.bearer.m_20186_() + 1.5;
            this.f_119577_ = this.bearer.m_20189_();
            float progress = this.ultimate
                    ? this.bearer.getUltimateProgress(0f)
                    : this.bearer.getChargeProgress(0f);
            // Rises with progress, so an ultimate at full progress gives 1.15 + 0.65 = 1.80 and an
            // arrow at half progress gives 0.85 + 0.35 = 1.20.
            this.f_119573_ = this.ultimate
                    ? 1.15f + progress * 0.65f
                    : 0.85f + progress * 0.70f;
            // Computed by Mth.m_14179_ from progress, with 0.68 and 1.10 for the ultimate and 0.76
            // and 1.12 for arrows.
            this.f_119574_ = Mth.m_14179_(
                    progress,
                    this.ultimate ? 0.68f : 0.76f,
                    this.ultimate ? 1.10f : 1.12f);
        }
    }
}
