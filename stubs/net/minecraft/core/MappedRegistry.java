// Stand-in for Minecraft 1.20.1's MappedRegistry (not the real class): a registry over plain maps.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Adds an entry; a taken key or a value already registered is refused. */
    public synchronized Holder.Reference<T> register(ResourceKey<T> id, T value) {
        // The real MappedRegistry also refuses writes once it is frozen; this stub has no frozen
        // state, so registration is accepted at any time.
        if (byLocation.containsKey(id.m_135782_())) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.Reference<T> ref = new Holder.Reference<>(id, value);
        byLocation.put(id.m_135782_(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    @Override public synchronized @Nullable T m_7745_(@Nullable ResourceLocation id) { Holder.Reference<T> r = id == null ? null : byLocation.get(id); return r == null ? null : r.m_203334_(); }
    @Override public synchronized @Nullable ResourceLocation m_7981_(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.m_205785_().m_135782_(); }
    @Override public synchronized boolean m_7804_(ResourceLocation id) { return byLocation.containsKey(id); }
    @Override public synchronized Set<ResourceLocation> m_6566_() { return Set.copyOf(byLocation.keySet()); }
    @Override public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> id) { return Optional.ofNullable(byLocation.get(id.m_135782_())); }
    @Override public synchronized Iterator<T> iterator() { return byLocation.values().stream().map(Holder.Reference::m_203334_).toList().iterator(); }
    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
