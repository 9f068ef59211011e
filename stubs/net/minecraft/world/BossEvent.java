// Stand-in for Minecraft 1.20.1's BossEvent (not the real class): members the mod calls.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;

    /**
     * The stub drops the id and overlay; the game keeps both.
     */
    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name; this.color = color;
    }

    public Component name() { return name; }
    public float progress() { return progress; }
    public BossBarColor color() { return color; }
    /** setName */
    public void m_6456_(Component name) { this.name = name; }
    /** setProgress */
    public void m_142711_(float progress) { this.progress = progress; }
    /** setColor */
    public void m_6451_(BossBarColor color) { this.color = color; }

    public enum BossBarColor { RED, YELLOW }
    public enum BossBarOverlay { PROGRESS }
}
