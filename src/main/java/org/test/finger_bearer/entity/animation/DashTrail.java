/*
 * Holds a short trail of positions for a dash. Each tick first drops samples eight or more ticks
 * old. When active and the gap between the two positions passes both size checks, it adds two
 * samples, at fractions 0 and 0.5 from previous toward current, and keeps at most sixteen by
 * dropping the oldest.
 */
package org.test.finger_bearer.entity.animation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public final class DashTrail {
    public static final int LIFETIME = 8;
    private final List<Sample> samples = new ArrayList<>();

    public void tick(Vec3 previous, Vec3 current, float yaw, int tick, boolean active) {
        this.samples.removeIf(sample -> tick - sample.tick >= LIFETIME);
        if (!active || previous.m_82557_(current) < 0.025D || previous.m_82557_(current) > 100.0D) return;
        for (int i = 0; i < 2; i++) {
            this.samples.add(new Sample(previous.m_165921_(current, i / 2.0D), yaw, tick));
        }
        while (this.samples.size() > 16) this.samples.remove(0);
    }

    /**
     * Returns the live list, so callers see later ticks' changes and must not keep it as a
     * snapshot.
     */
    public List<Sample> samples() { return this.samples; }
    public boolean isEmpty() { return this.samples.isEmpty(); }
    public record Sample(Vec3 position, float yaw, int tick) {}
}
