// Stand-in for Minecraft 1.20.1's SoundManager (not the real class): keeps what played and what was stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> stopped = new ArrayList<>();
    private final List<SoundInstance> playing = new ArrayList<>();

    /** play: PlaySoundEvent may replace or drop the sound; a tickable sound already stopped is not started */
    public void m_120367_(SoundInstance original) {
        PlaySoundEvent event = new PlaySoundEvent(original);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance sound = event.getSound();
        if (sound == null || sound instanceof TickableSoundInstance tickable && tickable.m_7801_()) return;
        played.add(sound);
        playing.add(sound);
    }

    /** stop */
    public void m_120399_(SoundInstance sound) {
        if (playing.remove(sound)) stopped.add(sound);
    }

    /** host: one client tick; tickable sounds tick, stopped ones and plain ones end */
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                if (!tickable.m_7801_()) tickable.m_7788_();
                if (tickable.m_7801_()) playing.remove(sound);
            } else if (!sound.m_7775_()) {
                playing.remove(sound);
            }
        }
    }

    /** host: every sound played, in order */
    public List<SoundInstance> played() { return played; }
    /** host: every sound stopped by a caller, in order */
    public List<SoundInstance> stopped() { return stopped; }
    /** host: sounds still playing */
    public List<SoundInstance> playing() { return playing; }
}
