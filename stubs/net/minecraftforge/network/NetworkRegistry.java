// Stand-in for Forge 47's NetworkRegistry (not the real class): makes named channels.
package net.minecraftforge.network;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {}

    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                              Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // Only a repeated name is refused here; Forge also refuses new channels once its
        // registration phase has ended, which this stub never checks.
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel already registered: " + name);
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.put(name, channel);
        return channel;
    }

    /** Host side: the channels made so far, by name. */
    public static synchronized Map<ResourceLocation, SimpleChannel> channels() { return Collections.unmodifiableMap(new LinkedHashMap<>(CHANNELS)); }
}
