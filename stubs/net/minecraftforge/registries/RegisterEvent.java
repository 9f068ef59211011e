// Stand-in for Forge 47's RegisterEvent (not the real class): posted on the mod bus once per registry; DeferredRegisters fill it.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    /** Host side: posts one RegisterEvent per built-in registry, in the order they were made, as the loader does. */
    public static void postAll(IEventBus modBus) {
        ForgeRegistries.init();
        for (Registry<?> registry : BuiltInRegistries.f_257047_) modBus.post(new RegisterEvent(registry.m_123023_()));
    }
}
