/*
 * Declares the mod's sound events through one DeferredRegister in the finger_bearer namespace.
 * Each constant calls register with a name and a range. register adds a lazy supplier that builds
 * the event with the id finger_bearer:<name> and that range, so the event object exists only once
 * the registry runs the supplier.
 */
package org.test.finger_bearer.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class FingerBearerSounds {
    /**
     * Must stay above the sound fields: static fields initialise in source order, and each
     * register call reads SOUNDS, which would still be null if declared later.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "finger_bearer");
    /**
     * Ranges run from 12 for STEP up to 96 for the ultimate blast and pulse.
     */
    public static final RegistryObject<SoundEvent> AMBIENT = register("ambient", 32.0F);
    public static final RegistryObject<SoundEvent> HURT = register("hurt", 32.0F);
    public static final RegistryObject<SoundEvent> DEATH = register("death", 64.0F);
    public static final RegistryObject<SoundEvent> STEP = register("step", 12.0F);
    public static final RegistryObject<SoundEvent> PUNCH_SWING = register("punch_swing", 24.0F);
    public static final RegistryObject<SoundEvent> PUNCH_IMPACT = register("punch_impact", 24.0F);
    public static final RegistryObject<SoundEvent> DASH = register("dash", 32.0F);
    public static final RegistryObject<SoundEvent> ARROW_WINDUP = register("arrow_windup", 64.0F);
    public static final RegistryObject<SoundEvent> ARROW_RELEASE = register("arrow_release", 64.0F);
    public static final RegistryObject<SoundEvent> ARROW_IMPACT = register("arrow_impact", 64.0F);
    public static final RegistryObject<SoundEvent> ULTIMATE_WINDUP = register("ultimate_windup", 64.0F);
    public static final RegistryObject<SoundEvent> ULTIMATE_BLAST = register("ultimate_blast", 96.0F);
    public static final RegistryObject<SoundEvent> WALL_CRASH = register("wall_crash", 24.0F);
    public static final RegistryObject<SoundEvent> ARROW_CHARGE = register("arrow_charge", 64.0F);
    public static final RegistryObject<SoundEvent> ULTIMATE_CHARGE = register("ultimate_charge", 80.0F);
    public static final RegistryObject<SoundEvent> ULTIMATE_PULSE = register("ultimate_pulse", 96.0F);
    public static final RegistryObject<SoundEvent> DASH_HIT_VOICE = register("dash_hit_voice", 64.0F);
    public static final RegistryObject<SoundEvent> ULTIMATE_LAUGH = register("ultimate_laugh", 80.0F);
    public static final RegistryObject<SoundEvent> INTRO_VOICE = register("intro_voice", 80.0F);
    public static final RegistryObject<SoundEvent> INTRO_IMPACT = register("intro_impact", 64.0F);
    /**
     * The two music events use 256, the largest range here.
     */
    public static final RegistryObject<SoundEvent> MUSIC_WAVES = register("music_waves", 256.0F);
    public static final RegistryObject<SoundEvent> MUSIC_BOSS = register("music_boss", 256.0F);
    /**
     * The four ijichi_ sounds use 16; only STEP is lower.
     */
    public static final RegistryObject<SoundEvent> IJICHI_TEXT = register("ijichi_text", 16.0F);
    public static final RegistryObject<SoundEvent> IJICHI_SELECT = register("ijichi_select", 16.0F);
    public static final RegistryObject<SoundEvent> IJICHI_CANCEL = register("ijichi_cancel", 16.0F);
    public static final RegistryObject<SoundEvent> IJICHI_HOVER = register("ijichi_hover", 16.0F);

    private FingerBearerSounds() {
    }

    private static RegistryObject<SoundEvent> register(String name, float range) {
        // The same name serves as the registry key and as the path of the ResourceLocation passed
        // with range to m_262856_, so the registered id and the event's own location match.
        return SOUNDS.register(name, () -> SoundEvent.m_262856_(new ResourceLocation("finger_bearer", name), range));
    }
}
