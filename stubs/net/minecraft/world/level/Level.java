// Stand-in for Minecraft 1.20.1's Level (not the real class): members the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("minecraft", "overworld"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final WorldBorder worldBorder = new WorldBorder();
    private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    /**
     * Neither time advances here, so they change only through the setters, unlike Minecraft, where
     * the level's ticking moves them on.
     */
    protected long gameTime, dayTime;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension; this.registryAccess = registryAccess; this.f_46443_ = isClientSide;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }
    /** registryAccess */
    public RegistryAccess m_9598_() { return registryAccess; }
    /** getServer: none on this side. */
    @Nullable public MinecraftServer m_7654_() { return null; }
    /** getGameTime */
    public long m_46467_() { return gameTime; }
    /** getDayTime */
    public long m_46468_() { return dayTime; }
    public void setGameTime(long time) { gameTime = time; }
    public void setDayTime(long time) { dayTime = time; }
    /**
     * Every position gets a fresh default DifficultyInstance here, unlike Minecraft, which derives
     * it from the difficulty, the day time, the chunk's inhabited time and the moon phase.
     */
    @Override public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }
    @Override public WorldBorder m_6857_() { return worldBorder; }

    // Blocks: each chunk holds its column's states; a missing chunk reads as air.
    /** Every chunk is present here: chunks are made on demand, as a server generates them. */
    @Override public boolean m_7232_(int chunkX, int chunkZ) { return true; }
    /** getChunk(chunkX, chunkZ) */
    public LevelChunk m_6325_(int chunkX, int chunkZ) { return chunks.computeIfAbsent(ChunkPos.m_45589_(chunkX, chunkZ), k -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ))); }
    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    /** The chunks made so far. */
    public Collection<LevelChunk> chunks() { return chunks.values(); }
    @Override public BlockState m_8055_(BlockPos pos) {
        // Outside the build height this gives plain air, unlike Minecraft, which gives void air.
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        // A chunk not yet made is not created by a read here, unlike Minecraft, whose
        // getBlockState loads or generates the chunk.
        return chunk == null ? Blocks.f_50016_.m_49966_() : chunk.m_8055_(pos);
    }
    /** setBlock through the chunk's setBlockState; false when refused or unchanged. Flag 64 = moved by a piston. */
    @Override public boolean m_6933_(BlockPos pos, BlockState state, int flags, int maxUpdateDepth) {
        if (m_151570_(pos)) return false;
        // Only flag 64 is read here; neighbour updates, client sync and the update depth are
        // ignored, unlike Minecraft.
        return m_46745_(pos).setBlockState(pos, state, (flags & 64) != 0) != null;
    }

    // Entities, by id and UUID; removed ones are forgotten on the next look-up.
    /** addFreshEntity: posts EntityJoinLevelEvent; a cancel or a taken UUID keeps it out. */
    @Override public boolean m_7967_(Entity entity) {
        purgeRemoved();
        if (entity.m_213877_() || entitiesByUuid.containsKey(entity.m_20148_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        return true;
    }
    /** Every entity still in the level, in the order added. */
    public List<Entity> entities() { purgeRemoved(); return new ArrayList<>(entitiesById.values()); }
    /** Takes an entity out of this level's lists without removing it: it is going to another level. */
    public void forget(Entity entity) { entitiesById.remove(entity.m_19879_(), entity); entitiesByUuid.remove(entity.m_20148_(), entity); }
    private void purgeRemoved() {
        for (Iterator<Entity> it = entitiesById.values().iterator(); it.hasNext(); ) {
            Entity entity = it.next();
            if (entity.m_213877_()) { it.remove(); entitiesByUuid.remove(entity.m_20148_(), entity); }
        }
    }
    /** getEntity(id) */
    @Nullable public Entity m_6815_(int id) { purgeRemoved(); return entitiesById.get(id); }
    @Nullable protected Entity entityByUuid(UUID id) { purgeRemoved(); return entitiesByUuid.get(id); }
    /** players */
    public List<? extends Player> m_6907_() { List<Player> players = new ArrayList<>(); for (Entity e : entities()) if (e instanceof Player p) players.add(p); return players; }
    /** getPlayerByUUID */
    @Nullable public Player m_46003_(UUID id) { for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p; return null; }
    /** getEntitiesOfClass(type, box, filter) */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }
    /** getEntitiesOfClass(type, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** playSound: nothing is heard in the stand-in yet. */
    @Override public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    /** addParticle: nothing is drawn in the stand-in yet. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
