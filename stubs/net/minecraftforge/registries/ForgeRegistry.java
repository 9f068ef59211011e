// Stand-in for Forge 47's ForgeRegistry (not the real class): a Forge view over one of the game's built-in registries.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> VIEWS = new ConcurrentHashMap<>();

    private final Registry<V> registry;
    private final Supplier<V> defaultValue;

    private ForgeRegistry(Registry<V> registry, Supplier<V> defaultValue) {
        this.registry = registry;
        this.defaultValue = defaultValue;
    }

    /** The view over the built-in registry with this key (made on first use, without default). */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) VIEWS.computeIfAbsent(key, k -> new ForgeRegistry<>(builtIn(key), null));
    }

    static <V> ForgeRegistry<V> of(Registry<V> registry, Supplier<V> defaultValue) {
        ForgeRegistry<V> view = new ForgeRegistry<>(registry, defaultValue);
        if (VIEWS.putIfAbsent(registry.m_123023_(), view) != null) throw new IllegalStateException("Registry view already made: " + registry);
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <V> Registry<V> builtIn(ResourceKey<? extends Registry<V>> key) {
        Registry<V> registry = (Registry<V>) BuiltInRegistries.f_257047_.m_7745_(key.m_135782_());
        if (registry == null) throw new IllegalArgumentException("No built-in registry " + key.m_135782_());
        return registry;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResourceKey<Registry<V>> getRegistryKey() { return (ResourceKey<Registry<V>>) registry.m_123023_(); }
    @Override public void register(ResourceLocation key, V value) { Registry.m_122965_(registry, key, value); }
    @Override public boolean containsKey(ResourceLocation key) { return registry.m_7804_(key); }

    @Override
    public V getValue(ResourceLocation key) {
        V value = registry.m_7745_(key);
        return value != null || defaultValue == null ? value : defaultValue.get();
    }

    @Override public ResourceLocation getKey(V value) { return registry.m_7981_(value); }
    @Override public Set<ResourceLocation> getKeys() { return registry.m_6566_(); }
}
