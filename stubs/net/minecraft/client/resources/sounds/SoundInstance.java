// Stand-in for Minecraft 1.20.1's SoundInstance (not the real class): members the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    /** getLocation */
    ResourceLocation m_7904_();
    /** getSource */
    SoundSource m_8070_();
    /** isLooping */
    boolean m_7775_();
    /** getVolume */
    float m_7769_();
    /** getPitch */
    float m_7783_();
    /** getX */
    double m_7772_();
    /** getY */
    double m_7780_();
    /** getZ */
    double m_7778_();
    /** getAttenuation */
    Attenuation m_7438_();

    /** canStartSilent */
    default boolean m_7784_() { return false; }

    enum Attenuation {
        NONE,
        LINEAR
    }
}
