// Stand-in for Minecraft 1.20.1's GoalSelector (not the real class): prioritised goals run by flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    /** A goal with its priority; the lower the number, the stronger the goal. */
    public record Entry(int priority, Goal goal) {}

    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);
    private final List<Entry> running = new ArrayList<>();

    public GoalSelector() {}

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    /** tick: stops goals that can't go on, starts usable goals whose flags are free or held by weaker interruptible goals, then ticks the running ones. */
    public void m_25373_() {
        for (Entry e : new ArrayList<>(running)) if (!e.goal().m_8045_()) stop(e);
        for (Entry e : goals) {
            if (running.contains(e) || !available(e) || !e.goal().m_8036_()) continue;
            for (Goal.Flag flag : e.goal().m_7684_()) { Entry holder = locks.get(flag); if (holder != null) stop(holder); }
            for (Goal.Flag flag : e.goal().m_7684_()) locks.put(flag, e);
            running.add(e);
            e.goal().m_8056_();
        }
        // m_183429_ is never read here; the game runs selection every other tick and between runs
        // ticks only goals that ask for every tick.
        for (Entry e : new ArrayList<>(running)) if (running.contains(e)) e.goal().m_8037_();
    }

    private boolean available(Entry e) {
        for (Goal.Flag flag : e.goal().m_7684_()) {
            Entry holder = locks.get(flag);
            if (holder != null && (holder.priority() <= e.priority() || !holder.goal().m_6767_())) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        if (!running.remove(e)) return;
        locks.values().removeIf(holder -> holder == e);
        e.goal().m_8041_();
    }
}
