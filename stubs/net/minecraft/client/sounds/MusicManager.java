// Stand-in for Minecraft 1.20.1's MusicManager (not the real class): members the mod calls.
package net.minecraft.client.sounds;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.SoundInstance;

public class MusicManager {
    private final SoundManager soundManager;
    @Nullable
    private SoundInstance currentMusic;

    public MusicManager(SoundManager soundManager) { this.soundManager = soundManager; }

    /** stopPlaying */
    public void m_120186_() {
        // Nothing here ever sets currentMusic, so this never stops anything, unlike Minecraft,
        // whose manager starts music on its own tick.
        if (currentMusic != null) {
            soundManager.m_120399_(currentMusic);
            currentMusic = null;
        }
    }
}
