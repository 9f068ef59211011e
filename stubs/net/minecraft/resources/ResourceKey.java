// Stand-in for Minecraft 1.20.1's ResourceKey (not the real class): members the mod calls, by SRG name.
package net.minecraft.resources;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import net.minecraft.core.Registry;

/** Interned: equal keys are the same object, so == compares them. */
public class ResourceKey<T> {
    /**
     * This stub holds keys strongly; the game's map holds its values weakly, so keys no longer in
     * use can be collected.
     */
    private static final ConcurrentMap<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName, location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) { this.registryName = registryName; this.location = location; }

    /** create */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return (ResourceKey<T>) intern(registry.location, location); }
    /** createRegistryKey */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) { return (ResourceKey<Registry<T>>) intern(new ResourceLocation("root"), location); }
    private static ResourceKey<?> intern(ResourceLocation registry, ResourceLocation location) { return VALUES.computeIfAbsent(registry + " / " + location, k -> new ResourceKey<>(registry, location)); }

    /** location */
    public ResourceLocation m_135782_() { return location; }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
