// Stand-in for Minecraft 1.20.1's ServerChunkCache (not the real class): members the mod calls.
package net.minecraft.server.level;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;

import com.mojang.datafixers.util.Either;

import net.minecraft.world.level.ChunkPos;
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
    private final Set<Ticket> tickets = new LinkedHashSet<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    /** getChunkNow: the chunk (every chunk is present in the stand-in). */
    @Nullable public LevelChunk m_7131_(int chunkX, int chunkZ) { return level.m_6325_(chunkX, chunkZ); }
    /** getChunkFuture: completed at once with the chunk. */
    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> m_8431_(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        return CompletableFuture.completedFuture(Either.left(level.m_6325_(chunkX, chunkZ)));
    }
    /** addRegionTicket */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T key) { tickets.add(new Ticket(type, pos, radius, key)); }
    /** removeRegionTicket */
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T key) { tickets.remove(new Ticket(type, pos, radius, key)); }
    /** The tickets held now. */
    public Set<Ticket> tickets() { return Collections.unmodifiableSet(tickets); }
    /** getGeneratorState */
    public ChunkGeneratorStructureState m_255415_() { return generatorState; }
    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }
}
