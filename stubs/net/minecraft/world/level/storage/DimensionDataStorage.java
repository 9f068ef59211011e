// Stand-in for Minecraft 1.20.1's DimensionDataStorage (not the real class): members the mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** Saved tags by name, read back by computeIfAbsent when no instance is cached. */
    private final Map<String, CompoundTag> saved = new HashMap<>();

    /** computeIfAbsent: one instance per name, loaded from its saved tag if any, else made new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            data = tag != null ? load.apply(tag) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** save: writes every dirty instance to its saved tag. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) { saved.put(name, data.m_7176_(new CompoundTag())); data.m_77760_(false); }
        });
    }

    /** Host side (a world reload): saves the other storage and takes its saved tags, as from disk. */
    public void carry(DimensionDataStorage from) { from.m_78151_(); saved.putAll(from.saved); }
}
