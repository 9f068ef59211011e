/*
 * Reveals a string by elapsed milliseconds rather than by counting calls. `set` records the start
 * time and a rate, `tick` advances the visible count and plays a typing sound, and `skip` jumps to
 * the end.
 */
package org.test.finger_bearer.client;

import net.minecraft.Util;
import net.minecraft.sounds.SoundEvent;

import org.test.finger_bearer.sound.FingerBearerSounds;

final class IjichiTypewriter {
    private String text = "";
    private long started;
    private long lastSound;
    private int visible;
    private double charactersPerSecond;
    private final double speedScale;

    IjichiTypewriter(double speedScale) {
        this.speedScale = speedScale;
    }

    void set(String next) {
        text = next;
        visible = 0;
        started = Util.m_137550_();
        // Longer texts are revealed faster
        int words = next.isBlank() ? 0 : next.trim().split("\\s+").length;
        // The rate is 22 characters per second plus 2.5 per word, with the bonus capped at 78,
        // times the scale. For example, 10 words at scale .8 give (22+25)*.8 = 37.6.
        charactersPerSecond = (22D + Math.min(78D, words * 2.5D)) * speedScale;
    }

    void tick() {
        long now = Util.m_137550_();
        int next = Math.min(text.length(), (int) ((now - started) * charactersPerSecond / 1_000D));
        // The sound plays at most once per 40 ms, and only when the newly revealed characters are
        // not all whitespace.
        if (next > visible && now - lastSound >= 40L && !text.substring(visible, next).isBlank()) {
            IjichiDialogueScreen.sound(FingerBearerSounds.IJICHI_TEXT.get(), .30F);
            lastSound = now;
        }
        // Taking the max keeps a skip from being undone by the time-based count.
        visible = Math.max(visible, next);
    }

    void skip() {
        visible = text.length();
    }

    boolean done() {
        return visible >= text.length();
    }

    String shown() {
        return text.substring(0, visible);
    }
}
