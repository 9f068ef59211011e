// Stand-in for Forge 47's ForgeChunkManager (not the real class): records forced-chunk tickets per level and mod, and the validation callbacks.
package net.minecraftforge.common.world;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public class ForgeChunkManager {
    private static final Map<String, LoadingValidationCallback> CALLBACKS = new LinkedHashMap<>();
    /** level -> mod id -> owner -> chunks */
    private static final Map<ServerLevel, Map<String, Map<UUID, Tickets>>> TICKETS = new HashMap<>();

    private ForgeChunkManager() {}

    /** One owner's forced chunks (packed chunk positions, x low and z high 32 bits). */
    public record Tickets(Set<Long> nonTicking, Set<Long> ticking) {
        Tickets() { this(new LinkedHashSet<>(), new LinkedHashSet<>()); }
        boolean isEmpty() { return nonTicking.isEmpty() && ticking.isEmpty(); }
    }

    public static synchronized void setForcedChunkLoadingCallback(String modId, LoadingValidationCallback callback) {
        CALLBACKS.put(modId, callback);
    }

    /** Adds or removes a ticket; returns whether the set of tickets changed. */
    public static synchronized boolean forceChunk(ServerLevel level, String modId, UUID owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        // This stub only records the ticket in memory; Forge also adds or removes the chunk
        // source's ticket, so the chunk really loads, and saves it with the level.
        long chunk = pack(chunkX, chunkZ);
        Map<UUID, Tickets> owners = TICKETS.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(modId, m -> new LinkedHashMap<>());
        if (add) {
            Tickets tickets = owners.computeIfAbsent(owner, o -> new Tickets());
            return (ticking ? tickets.ticking() : tickets.nonTicking()).add(chunk);
        }
        Tickets tickets = owners.get(owner);
        if (tickets == null) return false;
        boolean changed = (ticking ? tickets.ticking() : tickets.nonTicking()).remove(chunk);
        if (tickets.isEmpty()) owners.remove(owner);
        return changed;
    }

    public static long pack(int chunkX, int chunkZ) { return (chunkX & 0xFFFFFFFFL) | ((chunkZ & 0xFFFFFFFFL) << 32); }

    /** Host side: whether any mod's ticket forces this chunk in the level. */
    public static synchronized boolean isForced(ServerLevel level, int chunkX, int chunkZ) {
        long chunk = pack(chunkX, chunkZ);
        for (Map<UUID, Tickets> owners : TICKETS.getOrDefault(level, Map.of()).values())
            for (Tickets t : owners.values()) if (t.ticking().contains(chunk) || t.nonTicking().contains(chunk)) return true;
        return false;
    }

    /** Host side: the chunks any mod's ticket forces in the level. */
    public static synchronized Set<Long> forced(ServerLevel level) {
        Set<Long> chunks = new LinkedHashSet<>();
        for (Map<UUID, Tickets> owners : TICKETS.getOrDefault(level, Map.of()).values())
            for (Tickets t : owners.values()) { chunks.addAll(t.ticking()); chunks.addAll(t.nonTicking()); }
        return chunks;
    }

    /** Host side (a world reload): the old level's tickets, as saved, now belong to the loaded level. */
    public static synchronized void carry(ServerLevel from, ServerLevel to) { Map<String, Map<UUID, Tickets>> t = TICKETS.remove(from); if (t != null) TICKETS.put(to, t); }

    /** Host side (level load): runs each mod's callback over its tickets in the level. */
    public static void validateTickets(ServerLevel level) {
        Map<String, LoadingValidationCallback> callbacks;
        synchronized (ForgeChunkManager.class) { callbacks = new LinkedHashMap<>(CALLBACKS); }
        callbacks.forEach((modId, callback) -> callback.validateTickets(level, new TicketHelper(level, modId)));
    }

    @FunctionalInterface
    public interface LoadingValidationCallback {
        void validateTickets(ServerLevel level, TicketHelper ticketHelper);
    }

    public static class TicketHelper {
        private final ServerLevel level;
        private final String modId;

        TicketHelper(ServerLevel level, String modId) { this.level = level; this.modId = modId; }

        /** The mod's tickets in this level, by owner UUID (a live view). */
        public Map<UUID, Tickets> getEntityTickets() {
            // Forge gives each owner a pair of long sets (non-ticking, ticking) rather than
            // Tickets, and also has getBlockTickets.
            synchronized (ForgeChunkManager.class) {
                return Collections.unmodifiableMap(TICKETS.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(modId, m -> new LinkedHashMap<>()));
            }
        }

        public void removeAllTickets(UUID owner) {
            synchronized (ForgeChunkManager.class) {
                Map<UUID, Tickets> owners = TICKETS.getOrDefault(level, Map.of()).get(modId);
                if (owners != null) owners.remove(owner);
            }
        }
    }
}
