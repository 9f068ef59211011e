// Stand-in for Minecraft 1.20.1's ServerChunkCache (not the real class): members the mod calls.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;
import javax.annotation.Nullable;

import com.mojang.datafixers.util.Either;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerChunkCache {
    /** A region ticket: keeps chunks within `radius` of pos loaded for its key. */
    public record Ticket(TicketType<?> type, ChunkPos pos, int radius, Object key) {}

    private final ServerLevel level;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ChunkGeneratorStructureState generatorState = new ChunkGeneratorStructureState();
    /**
     * In this stub tickets are only kept in a set, and adding or removing one loads or unloads
     * nothing, unlike the game.
     */
    private final Set<Ticket> tickets = new LinkedHashSet<>();
    private final Set<Long> startsMade = ConcurrentHashMap.newKeySet();

    private final Thread serverThread = Thread.currentThread();
    private final Queue<Runnable> serverTasks = new ConcurrentLinkedQueue<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    /** host: the server thread runs the work other threads handed it */
    public void runServerTasks() { for (Runnable task; (task = serverTasks.poll()) != null; ) task.run(); }

    /** getChunkNow: the chunk (every chunk is present in the stand-in). */
    @Nullable public LevelChunk m_7131_(int chunkX, int chunkZ) { return level.m_6325_(chunkX, chunkZ); }
    /** getChunkFuture: completed at once with the chunk; the first request gives it the structure starts its placements put there. */
    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> m_8431_(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        // Asked from another thread, the work goes to the server thread, as the game's chunk cache does.
        if (Thread.currentThread() != serverThread) return CompletableFuture.supplyAsync(() -> m_8431_(chunkX, chunkZ, status, load), serverTasks::add).thenCompose(f -> f);
        // This stub ignores status and load and completes at once with the whole chunk; the game
        // may have to load the chunk up to that status, and fails when load is false and the chunk
        // is absent.
        LevelChunk chunk = level.m_6325_(chunkX, chunkZ);
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        if (startsMade.add(pos.m_45588_()))
            generatorState.placements.forEach((structure, placements) -> {
                if (placements.stream().anyMatch(p -> p.isPlacementChunk(level.m_7328_(), chunkX, chunkZ))) keep(structure, generate(structure, pos));
            });
        return CompletableFuture.completedFuture(Either.left(chunk));
    }

    /** The structure's start at a chunk (its generation point and pieces), from a random seeded by the world seed and the chunk. */
    public StructureStart generate(Structure structure, ChunkPos chunk) {
        // This stub seeds the random from only the world seed and the chunk key, rather than with
        // the game's large-feature worldgen seeding.
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ chunk.m_45588_() * 341873128712L);
        return structure.generate(new Structure.GenerationContext(level.m_7654_().m_236738_(), random, chunk, level));
    }

    /** Keeps a valid start as a chunk does: in its own chunk, and in the level's structure manager (which finds pieces at positions). */
    public void keep(Structure structure, StructureStart start) {
        if (!start.m_73603_()) return;
        level.m_6325_(start.m_163625_().f_45578_, start.m_163625_().f_45579_).m_213792_(structure, start);
        level.m_215010_().addStart(start);
    }
    /** addRegionTicket */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T key) { tickets.add(new Ticket(type, pos, radius, key)); }
    /** removeRegionTicket */
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T key) { tickets.remove(new Ticket(type, pos, radius, key)); }
    /** getGeneratorState */
    public ChunkGeneratorStructureState m_255415_() { return generatorState; }
    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }
}
