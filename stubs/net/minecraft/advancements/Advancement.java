// Stand-in for Minecraft 1.20.1's Advancement (not the real class): an id, a parent and named criteria.
package net.minecraft.advancements;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    @Nullable private final Advancement parent;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, @Nullable Advancement parent, List<String> criteria) {
        this.id = id; this.parent = parent; this.criteria = List.copyOf(criteria);
    }

    /** getId */
    public ResourceLocation m_138327_() { return id; }
    /** getParent */
    @Nullable public Advancement m_138319_() { return parent; }
    /** the criterion names; all are needed to complete it */
    public List<String> criteria() { return criteria; }

    @Override public String toString() { return "Advancement{" + id + "}"; }
}
