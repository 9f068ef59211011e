// Stand-in for Minecraft 1.20.1's AdvancementProgress (not the real class): which criteria a player holds.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> granted = new LinkedHashSet<>();

    /**
     * Criteria come from the advancement here; the real class gets them through update.
     */
    public AdvancementProgress(Advancement advancement) { this.criteria = advancement.criteria(); }

    /** isDone: every criterion granted */
    public boolean m_8193_() { return !criteria.isEmpty() && granted.containsAll(criteria); }
    /** grantProgress: false when unknown or already held */
    public boolean m_8196_(String criterion) { return criteria.contains(criterion) && granted.add(criterion); }
}
