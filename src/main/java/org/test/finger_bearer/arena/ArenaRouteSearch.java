/*
 * Finds the nearest usable arena for one owner and prepares its arrival area. Already registered
 * encounters seed the best choice. Candidate start chunks from the arena's spread placements are
 * then probed one per tick, nearest first. Any arena piece found is registered, and probing stops
 * once the next candidate cannot beat the best distance. The 3x3 chunks around the arrival point
 * are then loaded under owner-keyed tickets and cleared, after which the search is ready. A static
 * per-level reservation map lets reserve() claim the result and cancel() release it, and landing()
 * then picks spawn points.
 */
package org.test.finger_bearer.arena;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ArenaRouteSearch {
    /**
     * Tickets are keyed by owner UUID; 100 is the ticket lifetime in ticks, and keepLoaded renews
     * the tickets every 20 game ticks.
     */
    private static final TicketType<UUID> TICKET = TicketType.m_9465_("finger_bearer_ijichi", UUID::compareTo, 100);
    /**
     * Per level, maps encounter id to the owner that reserved it; shared by every search and
     * weakly keyed by level.
     */
    private static final Map<ServerLevel, Map<UUID, UUID>> RESERVATIONS = new WeakHashMap<>();
    private final ServerLevel level; private final Vec3 origin; private final UUID owner; private final Holder<Structure> structure;
    private final List<ChunkPos> candidates = new ArrayList<>(); private final Set<ChunkPos> arrivalChunks = new HashSet<>();
    private CompletableFuture<ChunkAccess> pending; private List<CompletableFuture<ChunkAccess>> loading;
    private ArenaEncounters.Encounter best; private double bestDistance = Double.MAX_VALUE; private int candidateIndex;
    /**
     * Wall-clock limit of 90 s after construction; tick fails once it passes.
     */
    private final long deadline = System.currentTimeMillis() + 90_000L; private boolean ready, failed, canceled; private String failure = "";

    public ArenaRouteSearch(ServerLevel level, Vec3 origin, UUID owner) {
        this.level = level; this.origin = origin; this.owner = owner;
        structure = level.m_9598_().m_175515_(Registries.f_256944_).m_203636_(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("finger_bearer", "finger_bearer_arena"))).orElse(null);
        // Existing encounters set best before any chunk is probed.
        for (ArenaEncounters.Encounter entry : ArenaEncounters.get(level).encounters()) consider(entry);
        // Collect the arena's possible placement chunks in a 17x17 grid of spread regions around the origin
        if (structure != null) for (StructurePlacement placement : level.m_7726_().m_255415_().m_255260_(structure))
            if (placement instanceof RandomSpreadStructurePlacement spread) {
                // Region index of the origin: block x 1000 with spacing 32 is chunk 62, region 1;
                // block -10 is chunk -1, region -1, because floorDiv rounds down.
                int rx = Math.floorDiv(Mth.m_14107_(origin.f_82479_) >> 4, spread.m_205003_());
                int rz = Math.floorDiv(Mth.m_14107_(origin.f_82481_) >> 4, spread.m_205003_());
                for (int z = -8; z <= 8; z++) for (int x = -8; x <= 8; x++) {
                    ChunkPos chunk = spread.m_227008_(level.m_7328_(), (rx + x) * spread.m_205003_(), (rz + z) * spread.m_205003_());
                    // Keeps only chunks whose corner block passes the level's border check.
                    if (level.m_6857_().m_61937_(chunk.m_151394_(0))) candidates.add(chunk);
                }
            }
        // Nearest first, so the lowerBound test in tick can stop probing early.
        candidates.sort(Comparator.comparingDouble(c -> horizontal(Vec3.m_82512_(c.m_151394_(0)), origin)));
    }

    public void tick() {
        // Once ready, the arrival chunks stay loaded and availability is rechecked every tick;
        // losing it becomes a permanent failure.
        if (failed || canceled) return; if (ready) { keepLoaded(); if (!available(best)) { ready = false; failed = true; failure = "Arena is no longer available"; } return; }
        if (System.currentTimeMillis() > deadline) { failed = true; failure = "Destination preparation timed out"; return; }
        try {
            if (loading != null) {
                keepLoaded(); if (loading.stream().anyMatch(f -> !f.isDone())) return;
                // Every future is done by now; join rethrows a failed load, which the catch below
                // records as the failure reason.
                for (CompletableFuture<ChunkAccess> future : loading) future.join();
                ArenaClearance.prepareArrival(level, best.frame, arrivalChunks);
                ArenaEncounters encounters = ArenaEncounters.get(level);
                for (ChunkPos chunk : arrivalChunks) encounters.clearCorridorOres(best, chunk);
                // Checked again because the arena may have been reserved, started or put on
                // cooldown while chunks loaded.
                ready = available(best); failed = !ready; if (failed) failure = "Arena became unavailable during preparation"; return;
            }
            if (pending != null) {
                // Only one probe is in flight at a time; its structure start is read only after it
                // finishes.
                if (!pending.isDone()) return; ChunkAccess chunk = pending.join(); pending = null;
                StructureStart start = chunk.m_213652_(structure.m_203334_());
                // Only the first arena piece of a valid start is registered and weighed against
                // best.
                if (start != null && start.m_73603_()) for (StructurePiece piece : start.m_73602_())
                    if (piece instanceof ArenaPiece arena) { consider(ArenaEncounters.get(level).register(arena.frame())); break; }
            }
            // A best that became claimed, running or cooling is dropped, so probing resumes.
            if (best != null && !available(best)) { best = null; bestDistance = Double.MAX_VALUE; }
            // Keep probing candidates while one could still be closer than the best arena found so far
            if (candidateIndex < candidates.size() && (best == null || !(lowerBound(candidates.get(candidateIndex)) > bestDistance)))
                pending = request(level, candidates.get(candidateIndex++), ChunkStatus.f_62315_);
            else if (best == null) { failed = true; failure = "No available arena found"; return; }
            else {
                // The arrival centre is local point (40.5, 9, 124.5) mapped through the frame;
                // each of the 3x3 chunks around it gets a ticket and a load request.
                loading = new ArrayList<>(); ChunkPos center = new ChunkPos(BlockPos.m_274446_(best.frame.world(new Vec3(40.5, 9, 124.5))));
                for (int z = -1; z <= 1; z++) for (int x = -1; x <= 1; x++) {
                    ChunkPos pos = new ChunkPos(center.f_45578_ + x, center.f_45579_ + z); arrivalChunks.add(pos);
                    level.m_7726_().m_8387_(TICKET, pos, 0, owner); loading.add(request(level, pos, ChunkStatus.f_62326_));
                }
            }
        } catch (RuntimeException error) { failed = true; failure = error.toString(); }
    }

    /**
     * Renews tickets only when game time is a multiple of 20, well inside the 100-tick lifetime.
     */
    private void keepLoaded() { if (level.m_46467_() % 20L == 0L) for (ChunkPos pos : arrivalChunks) level.m_7726_().m_8387_(TICKET, pos, 0, owner); }
    private static CompletableFuture<ChunkAccess> request(ServerLevel level, ChunkPos pos, ChunkStatus status) {
        ServerChunkCache source = level.m_7726_();
        // The chunk lookup runs on the common async pool and its inner future is flattened; an
        // empty left side becomes an IllegalStateException.
        return CompletableFuture.supplyAsync(() -> source.m_8431_(pos.f_45578_, pos.f_45579_, status, true)).thenCompose(f -> f)
                .thenApply(result -> result.left().orElseThrow(() -> new IllegalStateException("Destination chunk unavailable")));
    }
    private void consider(ArenaEncounters.Encounter entry) {
        // Squared horizontal distance from the frame centre; only an available entry that is
        // strictly closer replaces best.
        double distance = horizontal(entry.frame.world(ArenaFrame.CENTER), origin);
        if (available(entry) && distance < bestDistance) { best = entry; bestDistance = distance; }
    }
    // Smallest squared distance an arena starting in this chunk could have to the origin
    private double lowerBound(ChunkPos chunk) { double d = Math.sqrt(horizontal(Vec3.m_82512_(chunk.m_151394_(0)), origin)); return Math.pow(Math.max(0, d - 32), 2); }
    /**
     * Squared, so it is compared only with other squared values such as bestDistance.
     */
    private static double horizontal(Vec3 a, Vec3 b) { double x = a.f_82479_ - b.f_82479_, z = a.f_82481_ - b.f_82481_; return x * x + z * z; }
    /**
     * Requires no claim or this owner's claim, no running encounter, no countdown and an expired
     * cooldown by the wall clock; it also creates the level's reservation map.
     */
    private boolean available(ArenaEncounters.Encounter entry) { UUID claim = RESERVATIONS.computeIfAbsent(level, l -> new HashMap<>()).get(entry.id); ArenaProgress state = entry.progress; return (claim == null || claim.equals(owner)) && !state.active() && state.phase() != ArenaProgress.Phase.COUNTDOWN && state.cooldownUntil() <= System.currentTimeMillis(); }
    public boolean ready() { return ready && !canceled && !failed && available(best); }
    public boolean hasAvailableDestination() { return !canceled && !failed && best != null && available(best); }
    public boolean failed() { return failed; }
    public String diagnostic() { return "ready=" + ready + ", failed=" + failed + ", reason=" + failure + ", candidates=" + candidateIndex + "/" + candidates.size() + ", destination=" + (best == null ? "none" : best.frame.origin()); }
    /**
     * ready() has already called available, so the level's map exists here.
     */
    public boolean reserve() { if (!ready()) return false; RESERVATIONS.get(level).put(best.id, owner); return true; }
    public ArenaEncounters.Encounter destination() { return best; }
    /**
     * Removes the reservation only if this owner holds it, and releases every arrival ticket.
     */
    public void cancel() { canceled = true; if (best != null) RESERVATIONS.computeIfAbsent(level, l -> new HashMap<>()).remove(best.id, owner); for (ChunkPos pos : arrivalChunks) level.m_7726_().m_8438_(TICKET, pos, 0, owner); }

    // Searches outward from the arrival point, alternating sides in z and y, for a free spot outside the arena
    public Vec3 landing(ServerPlayer player, List<Vec3> used) {
        if (!ready()) return null;
        for (int x = 41; x >= 35; x--) for (int offset = 0; offset <= 16; offset++) {
            // Offsets alternate: 0→124, 1→123, 2→125, 3→122, out to 116 and 132; y does the same
            // around 9, from 5 to 13.
            int z = 124 + ((offset + 1) / 2) * (offset % 2 == 0 ? 1 : -1);
            for (int dy = 0; dy <= 8; dy++) {
                int y = 9 + ((dy + 1) / 2) * (dy % 2 == 0 ? 1 : -1);
                Vec3 point = best.frame.world(new Vec3(x + 0.5, y, z + 0.5));
                BlockPos foot = BlockPos.m_274446_(point);
                // Skips points inside the arena frame, points within 1.4 blocks of a spot already
                // handed out, and points with an empty collision shape underfoot.
                if (best.frame.contains(point) || used.stream().anyMatch(p -> p.m_82557_(point) < 1.4 * 1.4) || level.m_8055_(foot.m_7495_()).m_60812_(level, foot.m_7495_()).m_83281_()) continue;
                AABB box = player.m_6972_(player.m_20089_()).m_20393_(point);
                // Takes the first point where the player's current pose box collides with nothing
                // and contains no liquid.
                if (level.m_45756_(player, box) && !level.m_46855_(box)) return point;
            }
        }
        return null;
    }
}
