// Stand-in for Minecraft 1.20.1's Advancement (not the real class): an id and named criteria (the parent only orders loading).
package net.minecraft.advancements;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, @Nullable Advancement parent, List<String> criteria) {
        // The parent is ignored here; the real Advancement stores it.
        this.id = id; this.criteria = List.copyOf(criteria);
    }

    /** getId */
    public ResourceLocation m_138327_() { return id; }
    /** the criterion names; all are needed to complete it */
    public List<String> criteria() { return criteria; }

    @Override public String toString() { return "Advancement{" + id + "}"; }
}
