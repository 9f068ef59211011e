// Stand-in for Minecraft 1.20.1's SoundEvents (not the real class): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The vanilla ids are not known here; each sound is named after its field. */
public final class SoundEvents {
    private SoundEvents() {}
    public static final SoundEvent f_11736_ = of("f_11736_"); // Ijichi: conversation over
    public static final SoundEvent f_11887_ = of("f_11887_"); // Ijichi: reputation gained
    public static final SoundEvent f_11913_ = of("f_11913_"); // Ijichi: launch blast
    public static final SoundEvent f_12519_ = of("f_12519_"); // Ijichi: launch
    public static final SoundEvent f_144111_ = of("f_144111_"); // arena: gates sealed

    private static SoundEvent of(String field) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla/" + field)); }
}
