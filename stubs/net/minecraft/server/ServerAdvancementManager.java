// Stand-in for Minecraft 1.20.1's ServerAdvancementManager (not the real class): advancements by id, filled by the host.
package net.minecraft.server;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** getAdvancement */
    @Nullable public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
    /** getAllAdvancements */
    public Collection<Advancement> m_136028_() { return advancements.values(); }

    public void add(Advancement advancement) { advancements.put(advancement.m_138327_(), advancement); }

    /** Adds an advancement read from its data file: "parent" (must already be added) and the "criteria" names. */
    public Advancement add(ResourceLocation id, JsonObject json) {
        Advancement parent = null;
        if (json.has("parent")) {
            parent = advancements.get(new ResourceLocation(json.get("parent").getAsString()));
            // This stub throws at once on an unknown parent; the game loads the whole set and logs
            // and drops advancements whose parent never resolves.
            if (parent == null) throw new IllegalStateException("Advancement " + id + " names unknown parent " + json.get("parent").getAsString());
        }
        // Only the criterion names are kept in this stub; triggers and conditions are not read.
        List<String> criteria = new ArrayList<>(json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : List.of());
        if (criteria.isEmpty()) throw new IllegalStateException("Advancement " + id + " has no criteria");
        Advancement advancement = new Advancement(id, parent, criteria);
        add(advancement);
        return advancement;
    }
}
