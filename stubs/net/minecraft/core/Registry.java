// Stand-in for Minecraft 1.20.1's Registry (not the real class): members the mod calls, by SRG name.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** key: this registry's own key */
    ResourceKey<? extends Registry<T>> m_123023_();
    /** get */
    @Nullable T m_7745_(@Nullable ResourceLocation id);
    /** getKey */
    @Nullable ResourceLocation m_7981_(T value);
    /** containsKey */
    boolean m_7804_(ResourceLocation id);
    /** keySet */
    Set<ResourceLocation> m_6566_();
    /** getHolder */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);
    /** getHolderOrThrow */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) { return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key)); }
    /** asLookup */
    default HolderGetter<T> m_255303_() { return this::m_203636_; }

    /** register */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.m_135785_(registry.m_123023_(), id), value);
        return value;
    }
}
