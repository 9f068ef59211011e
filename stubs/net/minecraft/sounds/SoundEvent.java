// Stand-in for Minecraft 1.20.1's SoundEvent (not the real class): members the mod calls, by SRG name.
package net.minecraft.sounds;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    /**
     * The game keeps this range as the sound's reach; the stub drops it.
     */
    private SoundEvent(ResourceLocation location, @Nullable Float fixedRange) { this.location = location; }

    /** createVariableRangeEvent: heard within 16 blocks times the volume */
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, null); }
    /** createFixedRangeEvent */
    public static SoundEvent m_262856_(ResourceLocation location, float range) { return new SoundEvent(location, range); }

    /** getLocation */
    public ResourceLocation m_11660_() { return location; }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
