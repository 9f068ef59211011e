/*
 * Keeps a saved, per-level record of every discovered arena encounter and moves each one through
 * the phases of ArenaProgress once per tick. The public tick() first finds arena structure pieces
 * near players and registers them, then ticks each Encounter. That tick forces the arena's chunks,
 * seals the doors, sorts players into "inside" and "alive" sets, feeds them to ArenaProgress.tick,
 * and calls transition on a phase change to show titles, spawn waves, start the boss introduction
 * or tear everything down. Each block edit stores the replaced state in a map so that finish() can
 * put it back. Each spawned entity carries MOB_ARENA with the encounter id, so deaths and the boss
 * kill can be traced back to their Encounter. m_7176_ and load persist the records through
 * Encounter.save and Encounter.load.
 */
package org.test.finger_bearer.arena;

import com.mojang.math.Transformation;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;
import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.advancement.BearerAdvancements;
import org.test.finger_bearer.entity.FingerBearerEntity;
import org.test.finger_bearer.mixin.ArenaBlockDisplayAccess;
import org.test.finger_bearer.mixin.ArenaDisplayAccess;
import org.test.finger_bearer.mixin.ArenaTextDisplayAccess;
import org.test.finger_bearer.network.ArenaNetwork;
import org.test.finger_bearer.sound.FingerBearerSounds;

public final class ArenaEncounters extends SavedData {
    /**
     * Persistent-data key holding the encounter UUID on wave mobs, the boss, petal displays and
     * the cooldown text. register treats a boss without it as stray, and entityDied and
     * bossDefeated read it to find the owning Encounter.
     */
    public static final String MOB_ARENA = "FingerBearerArena";
    /**
     * Persistent-data key where scaled vanilla wave mobs store ArenaScaling.combatFactor for the
     * starting player count; curse mobs never get it.
     */
    public static final String WAVE_DAMAGE = "FingerBearerWaveDamage";

    /**
     * Keyed by encounter id and kept in insertion order, so at() returns the earliest-registered
     * arena whose frame contains the point.
     */
    private final Map<UUID, Encounter> encounters = new LinkedHashMap<>();
    private final ServerLevel level;

    private ArenaEncounters(ServerLevel level) {
        this.level = level;
    }

    /**
     * Reads the instance stored under "finger_bearer_encounters", running load when stored data
     * exists and creating an empty instance otherwise, so each level has one shared object.
     */
    public static ArenaEncounters get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                tag -> load(level, tag),
                () -> new ArenaEncounters(level),
                "finger_bearer_encounters");
    }

    /**
     * Registered under the "finger_bearer" ticket id. When tickets are validated, every
     * entity-ticket owner that no longer names an active encounter loses all its tickets. The
     * owner keys are copied first because removeAllTickets changes the map being read.
     */
    public static void registerTickets() {
        ForgeChunkManager.setForcedChunkLoadingCallback("finger_bearer", (level, helper) -> {
            ArenaEncounters data = get(level);
            for (UUID owner : List.copyOf(helper.getEntityTickets().keySet())) {
                Encounter encounter = data.encounters.get(owner);
                if (encounter == null || !encounter.progress.active()) helper.removeAllTickets(owner);
            }
        });
    }

    /**
     * Returns a snapshot, so callers can iterate it while encounters are added or removed.
     */
    public Collection<Encounter> encounters() {
        return List.copyOf(encounters.values());
    }

    public Encounter find(UUID id) {
        return encounters.get(id);
    }

    /**
     * progress.finish runs first so that the teardown in finish() sees the final phase. finish()
     * may spawn the cooldown text when the phase is COOLDOWN, so removeText must come after it,
     * and the record is dropped from the map only then.
     */
    public void remove(UUID id) {
        Encounter entry = encounters.get(id);
        if (entry == null) return;
        entry.progress.finish(System.currentTimeMillis());
        finish(entry);
        removeText(entry);
        encounters.remove(id);
        m_77762_();
    }

    /**
     * Linear scan that yields null when no frame contains the point.
     */
    public Encounter at(Vec3 pos) {
        return encounters.values().stream().filter(entry -> entry.frame.contains(pos)).findFirst().orElse(null);
    }

    /**
     * The id is a name-based UUID built from the dimension, the packed origin and the rotation, so
     * finding the same structure piece again gives the same key. computeIfAbsent then returns the
     * existing record, and the stray-boss sweep and save marking run only on the first
     * registration.
     */
    public Encounter register(ArenaFrame frame) {
        UUID id = UUID.nameUUIDFromBytes((level.m_46472_().m_135782_() + ":" + frame.origin().m_121878_()
                + ":" + frame.rotation()).getBytes(StandardCharsets.UTF_8));
        return encounters.computeIfAbsent(id, key -> {
            Encounter entry = new Encounter(key, frame);
            // Bosses in the arena that are not tagged to an encounter are discarded.
            for (FingerBearerEntity boss : level.m_6443_(FingerBearerEntity.class, frame.bounds(),
                    b -> !b.getPersistentData().m_128403_(MOB_ARENA))) {
                boss.m_146870_();
            }
            m_77762_();
            return entry;
        });
    }

    /**
     * Runs every 20 ticks for each player. It returns quietly when the arena structure isn't in
     * the registry or the structure start at the player fails m_73603_(). Only the first
     * ArenaPiece is registered, and corridor ores are cleared in the 3×3 chunks centred on the
     * player's chunk.
     */
    public void discover(ServerPlayer player) {
        Structure structure = level.m_9598_().m_175515_(Registries.f_256944_)
                .m_7745_(new ResourceLocation("finger_bearer", "finger_bearer_arena"));
        if (structure == null) return;
        StructureStart start = level.m_215010_().m_220524_(player.m_20183_(), structure);
        if (!start.m_73603_()) return;
        for (StructurePiece piece : start.m_73602_()) if (piece instanceof ArenaPiece arena) {
            Encounter entry = register(arena.frame());
            ChunkPos center = player.m_146902_();
            for (int z = -1; z <= 1; z++) for (int x = -1; x <= 1; x++)
                clearCorridorOres(entry, new ChunkPos(center.f_45578_ + x, center.f_45579_ + z));
            return;
        }
    }

    /**
     * Each chunk is handled at most once per encounter and tracked by its packed ChunkPos. A chunk
     * whose lookup returns null is skipped without being recorded, so a later discovery pass
     * retries it.
     */
    void clearCorridorOres(Encounter entry, ChunkPos chunk) {
        long key = chunk.m_45588_();
        if (entry.cleanedCorridorChunks.contains(key) || level.m_7726_().m_7131_(chunk.f_45578_, chunk.f_45579_) == null) return;
        ArenaClearance.replaceCorridorOres(level, entry.frame, chunk);
        entry.cleanedCorridorChunks.add(key);
        m_77762_();
    }

    /**
     * Discovery and the periodic save marking run only when m_46467_() is a multiple of 20.
     * Encounters are ticked over a snapshot so that changes to the map during a tick can't disturb
     * the loop.
     */
    public void tick() {
        if (level.m_46467_() % 20L == 0L) for (ServerPlayer player : level.m_6907_()) discover(player);
        for (Encounter entry : List.copyOf(encounters.values())) tick(entry);
        if (level.m_46467_() % 20L == 0L && !encounters.isEmpty()) m_77762_();
    }

    /**
     * Runs one encounter's tick. The order matters: chunk pinning and sealing come first, then
     * bulb upkeep, then the presence sets, then the progress tick and the phase-change hooks, then
     * per-phase effects and the periodic client sync.
     */
    private void tick(Encounter entry) {
        ArenaProgress state = entry.progress;
        // pinned is never saved, so after a reload an active encounter forces its chunks again on
        // its first tick.
        if (state.active() && !entry.pinned) pin(entry, true);
        // Any active encounter whose sealVersion is below 2 runs closeDoors again, and closeDoors
        // raises the value to 2, so this happens once.
        if (state.active() && entry.sealVersion < 2) closeDoors(entry);
        // A bulb baked with an older shape version is cleared and rebuilt.
        if (entry.bulbBaked && entry.bulbShapeVersion < ArenaBulb.SHAPE_VERSION && !entry.bulb.isEmpty()) {
            // Opened cells are restored first, then every original bulb cell is set to SPACE.
            // Clearing bulbBaked lets the check below bake the bulb again with the current shape,
            // using the materials still held in the bulb map.
            restore(entry.openedBulb);
            entry.bulb.forEach((pos, unused) -> ArenaEdits.set(level, BlockPos.m_122022_(pos),
                    ArenaMaterials.SPACE.get().m_49966_()));
            entry.bulbBaked = false;
        }
        // && binds tighter than ||, so the bake happens in BOSS, or in INTRO only from elapsed
        // tick 52 on. This catches a bake that introduction() didn't perform, for example after a
        // reload or the rebuild above.
        if ((state.phase() == ArenaProgress.Phase.BOSS || state.phase() == ArenaProgress.Phase.INTRO
                && state.elapsedIntro() >= 52) && !entry.bulbBaked && !entry.bulb.isEmpty()) bakeOpenBulb(entry);

        // inside holds living, non-spectating players within the frame. alive holds living,
        // non-spectating participants wherever they stand.
        Set<UUID> inside = new HashSet<>();
        Set<UUID> alive = new HashSet<>();
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_6084_() && !player.m_5833_() && entry.frame.contains(player.m_20182_()))
                inside.add(player.m_20148_());
            if (player.m_6084_() && !player.m_5833_() && state.participant(player.m_20148_()))
                alive.add(player.m_20148_());
        }
        // Until resumeUntil (40 ticks after a wave or the intro spawns, 600 after loading) every
        // participant counts as alive, even one that isn't online in this level.
        if (level.m_46467_() < entry.resumeUntil) alive.addAll(state.participants());
        // While the encounter is active, non-participants inside the frame are ejected. Living
        // participants found outside it are pulled back to insidePosition.
        if (state.active()) {
            for (ServerPlayer player : level.m_6907_()) {
                if (entry.frame.contains(player.m_20182_()) && !state.participant(player.m_20148_()))
                    eject(entry, player);
                else if (state.participant(player.m_20148_()) && player.m_6084_()
                        && !entry.frame.contains(player.m_20182_()))
                    teleport(player, insidePosition(entry, player));
            }
            // Drop enemies that are no longer loaded or alive.
            if (level.m_46467_() >= entry.resumeUntil)
                entry.enemies.removeIf(id -> {
                    Entity entity = level.m_8791_(id);
                    return entity == null || !entity.m_6084_();
                });
        }

        // The phase is captured before the progress tick, so transition runs exactly once per
        // change, and its result is marked for saving.
        ArenaProgress.Phase before = state.phase();
        state.tick(inside, alive, entry.enemies.size(), System.currentTimeMillis());
        if (state.phase() != before) {
            transition(entry, before);
            m_77762_();
        }
        // Sent only on whole seconds. (remaining + 19) / 20 rounds up, so remaining 60 shows "3"
        // and remaining 20 shows "1". Only players counted inside receive it.
        if (state.phase() == ArenaProgress.Phase.COUNTDOWN && state.remaining() % 20 == 0) {
            for (ServerPlayer player : level.m_6907_()) if (inside.contains(player.m_20148_()))
                player.m_5661_(Component.m_237113_("Encounter begins in "
                        + ((state.remaining() + 19) / 20) + "...").m_130940_(ChatFormatting.WHITE), true);
        }
        if (state.phase() == ArenaProgress.Phase.INTRO) introduction(entry);
        // Enemy retargeting and stranded checks run every 10 ticks while active.
        if (state.active() && level.m_46467_() % 10L == 0L) targetParticipants(entry);
        // Once a second the cooldown text is refreshed or removed, and every participant online in
        // this level gets the full encounter state.
        if (level.m_46467_() % 20L == 0L) {
            updateCooldownText(entry);
            for (UUID id : state.participants()) {
                ServerPlayer player = level.m_7654_().m_6846_().m_11259_(id);
                if (player != null && player.m_284548_() == level)
                    ArenaNetwork.state(player, entry.id, state.music(), state.elapsedIntro(), entry.boss,
                            entry.frame.world(ArenaFrame.CENTER), entry.frame.rotation().ordinal());
            }
        }
    }

    /**
     * Runs the one-off action for the phase just entered. OPENING clears the reward flag so a new
     * run can pay out again, pins the chunks, seals the doors and drops any cooldown text. BOSS
     * ends the boss's introduction and releases the frozen player positions. COOLDOWN tears the
     * encounter down, and DORMANT removes the cooldown text.
     */
    private void transition(Encounter entry, ArenaProgress.Phase previous) {
        switch (entry.progress.phase()) {
            case OPENING -> {
                entry.victoryRewardsIssued = false;
                pin(entry, true);
                closeDoors(entry);
                removeText(entry);
                title(entry, "Curse Extermination");
                sync(entry);
            }
            case WAVE1_TITLE -> title(entry, "Wave 1");
            case WAVE1 -> spawnWave(entry, false);
            case WAVE2_TITLE -> title(entry, "Wave 2");
            case WAVE2 -> spawnWave(entry, true);
            case BOSS_TITLE -> {
                title(entry, "???");
                sync(entry);
            }
            case INTRO -> { startIntroduction(entry); sync(entry); }
            case BOSS -> {
                Entity entity = entry.boss == null ? null : level.m_8791_(entry.boss);
                if (entity instanceof FingerBearerEntity boss) boss.finishArenaIntroduction();
                entry.frozen.clear();
                sync(entry);
            }
            case COOLDOWN -> finish(entry);
            case DORMANT -> removeText(entry);
            default -> {
            }
        }
    }

    /**
     * Sends the encounter state only to participants who are online in this level. Anyone else is
     * skipped without error.
     */
    private void sync(Encounter entry) {
        for (UUID id : entry.progress.participants()) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(id);
            if (player != null && player.m_284548_() == level)
                ArenaNetwork.state(player, entry.id, entry.progress.music(), entry.progress.elapsedIntro(),
                        entry.boss, entry.frame.world(ArenaFrame.CENTER), entry.frame.rotation().ordinal());
        }
    }

    /**
     * The animation timings are 20 ticks in, 60 shown and 20 out. An empty subtitle is sent first
     * so that any subtitle left over from an earlier title doesn't appear under this one.
     */
    private void title(Encounter entry, String text) {
        for (UUID id : entry.progress.participants()) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(id);
            if (player != null && player.m_284548_() == level) {
                player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(20, 60, 20));
                player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237119_()));
                player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_(text)
                        .m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD)));
            }
        }
    }

    /**
     * Forces or releases every chunk overlapping the frame bounds, using the encounter id as
     * ticket owner. The chunk indices come from floor then >> 4, which rounds toward negative
     * infinity: a min X of -5.2 floors to -6, and -6 >> 4 = -1. pinned records the state, so
     * finish releases the chunks only if they were forced.
     */
    private void pin(Encounter entry, boolean add) {
        AABB box = entry.frame.bounds();
        for (int x = Mth.m_14107_(box.f_82288_) >> 4; x <= Mth.m_14107_(box.f_82291_) >> 4; x++)
            for (int z = Mth.m_14107_(box.f_82290_) >> 4; z <= Mth.m_14107_(box.f_82293_) >> 4; z++)
                ForgeChunkManager.forceChunk(level, "finger_bearer", entry.id, x, z, add, true);
        entry.pinned = add;
    }

    /**
     * Players within 1.5 of a seal are moved first so the new rock can't trap them: participants
     * go in, others go out. A door cell is replaced only while it holds SPACE or m_60795_() is
     * true. putIfAbsent keeps the first captured state, so running this again never overwrites the
     * saved original.
     */
    private void closeDoors(Encounter entry) {
        for (ServerPlayer player : level.m_6907_()) if (entry.frame.nearSeal(player.m_20182_(), 1.5)) {
            if (entry.progress.participant(player.m_20148_())) teleport(player, insidePosition(entry, player));
            else eject(entry, player);
        }
        for (BlockPos pos : entry.frame.doors()) {
            BlockState old = level.m_8055_(pos);
            if (!old.m_60713_(ArenaMaterials.SPACE.get()) && !old.m_60795_()) continue;
            entry.doors.putIfAbsent(pos.m_121878_(), old);
            ArenaEdits.set(level, pos, entry.frame.sealRock(pos));
        }
        entry.sealVersion = 2;
        // The two gate points are frame-local coordinates converted through frame.world, so the
        // sound follows the arena's origin and rotation.
        for (Vec3 gate : List.of(new Vec3(49, 15, 124), new Vec3(185, 15, 120))) {
            level.m_5594_(null, BlockPos.m_274446_(entry.frame.world(gate)), SoundEvents.f_144111_, SoundSource.HOSTILE, 1.6F, 0.7F);
        }
    }

    /**
     * Writes the stored states back and then clears the map, so calling it again does nothing.
     */
    private void restore(Map<Long, BlockState> blocks) {
        blocks.forEach((pos, state) -> ArenaEdits.set(level, BlockPos.m_122022_(pos), state));
        blocks.clear();
    }

    /**
     * Resets the enemy and watch data and opens a 40-tick grace window before the new mobs are
     * counted. Any failure finishes the whole encounter at once: a created entity that isn't a
     * Mob, no spawn position, or the level refusing the entity. In that case finish() discards the
     * mobs already spawned, because they are already in enemies.
     */
    private void spawnWave(Encounter entry, boolean secondWave) {
        entry.enemies.clear();
        entry.waveWatch.clear();
        entry.resumeUntil = level.m_46467_() + 40L;
        int players = entry.progress.startingPlayers();
        // Curse of Fate mobs are used when that mod is present, vanilla mobs otherwise.
        ResourceLocation curseId = new ResourceLocation("cursedfate",
                secondWave ? "rugby_curse" : "mouth_curse");
        // The probe entity decides the branch. Curse mobs are used only when the registry has the
        // id and m_20615_ gives a Mob.
        EntityType<?> curseType = ForgeRegistries.ENTITY_TYPES.containsKey(curseId)
                ? ForgeRegistries.ENTITY_TYPES.getValue(curseId) : null;
        Entity curse = curseType == null ? null : curseType.m_20615_(level);
        boolean cursedWave = curse instanceof Mob;
        EntityType<?> type = cursedWave ? curseType
                : (secondWave ? EntityType.f_20524_ : EntityType.f_20501_);
        // Curse waves have a fixed size: two for the first wave, one for the second. Vanilla waves
        // are sized by ArenaScaling.waveCount from the starting player count.
        int count = cursedWave ? (secondWave ? 1 : 2) : ArenaScaling.waveCount(players);
        for (int i = 0; i < count; i++) {
            // The probe entity is reused as the first curse mob rather than thrown away.
            Entity created = cursedWave && i == 0 ? curse : type.m_20615_(level);
            if (!(created instanceof Mob mob)) {
                entry.progress.finish(System.currentTimeMillis());
                finish(entry);
                return;
            }
            Vec3 point = wavePosition(entry, mob);
            if (point == null) {
                entry.progress.finish(System.currentTimeMillis());
                finish(entry);
                return;
            }
            mob.m_7678_(point.f_82479_, point.f_82480_, point.f_82481_,
                    level.f_46441_.m_188501_() * 360F, 0F);
            mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.EVENT, null, null);
            if (cursedWave) {
                mob.m_21553_(false);
                mob.m_21530_();
            } else {
                ArenaScaling.wave(mob, players);
                // Damage factor read back for scaled wave mobs.
                mob.getPersistentData().m_128347_(WAVE_DAMAGE, ArenaScaling.combatFactor(players));
            }
            if (mob instanceof Skeleton) mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
            // The tag lets entityDied remove the mob from enemies and lets finish-time bookkeeping
            // find it by id.
            mob.getPersistentData().m_128362_(MOB_ARENA, entry.id);
            if (!level.m_7967_(mob)) {
                entry.progress.finish(System.currentTimeMillis());
                finish(entry);
                return;
            }
            entry.enemies.add(mob.m_20148_());
        }
        targetParticipants(entry);
        m_77762_();
    }

    /**
     * Makes up to 100 random tries in a ring 16 to 59 blocks from the centre, since the distance
     * is 16 plus a random fraction of 43. A try is accepted only at exactly the desired height,
     * inside the frame, at least 1 from a seal and with no player within 6 blocks (squared
     * distance under 36). Otherwise it falls back to the grid search, which may itself return
     * null.
     */
    private Vec3 wavePosition(Encounter entry, Mob mob) {
        for (int attempt = 0; attempt < 100; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double distance = 16 + level.f_46441_.m_188500_() * 43;
            Vec3 desired = entry.frame.world(ArenaFrame.CENTER.m_82520_(
                    Math.cos(angle) * distance, 0, Math.sin(angle) * distance));
            Vec3 safe = safeFloor(mob, desired, 0);
            if (safe != null && entry.frame.contains(safe) && !entry.frame.nearSeal(safe, 1)
                    && level.m_6907_().stream().noneMatch(p -> p.m_20238_(safe) < 36)) return safe;
        }
        return waveRecoveryPosition(entry, mob);
    }

    /**
     * Drops watch entries for ids that are no longer enemies. Each living enemy then gets the
     * nearest living participant inside the frame, which is null when there is none. During waves
     * a stranded mob is moved to the recovery spot. In other phases a mob for which m_21525_() is
     * false and that stands outside the frame is moved near the centre. When moved, its navigation
     * is stopped, its velocity and f_19789_ are zeroed, and its watch entry is reset.
     */
    private void targetParticipants(Encounter entry) {
        entry.waveWatch.keySet().retainAll(entry.enemies);
        boolean wave = entry.progress.phase() == ArenaProgress.Phase.WAVE1
                || entry.progress.phase() == ArenaProgress.Phase.WAVE2;
        for (UUID id : entry.enemies) {
            if (!(level.m_8791_(id) instanceof Mob mob) || !mob.m_6084_()) continue;
            ServerPlayer nearest = level.m_6907_().stream()
                    .filter(player -> player.m_6084_() && entry.progress.participant(player.m_20148_())
                            && entry.frame.contains(player.m_20182_()))
                    .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
            if (wave && strandedWaveEnemy(entry, mob, nearest)
                    || (!wave && !mob.m_21525_() && !entry.frame.contains(mob.m_20182_()))) {
                Vec3 safe = wave ? waveRecoveryPosition(entry, mob)
                        : safeNear(mob, entry.frame.world(ArenaFrame.CENTER), true, entry.frame);
                if (safe != null) {
                    mob.m_21573_().m_26573_();
                    mob.m_6021_(safe.f_82479_, safe.f_82480_, safe.f_82481_);
                    mob.m_20256_(Vec3.f_82478_);
                    mob.f_19789_ = 0;
                    entry.waveWatch.remove(id);
                }
            }
            if (!mob.m_21525_()) mob.m_6710_(nearest);
        }
    }

    /**
     * Holds the position last sampled for a wave mob and the number of consecutive one-second
     * samples in which it barely moved.
     */
    private static final class WaveWatch {
        Vec3 position;
        int stalledSeconds;
        WaveWatch(Vec3 position) { this.position = position; }
    }

    /**
     * Returns true at once for a mob outside the frame, within 0.4 of a seal, or failing m_45756_
     * with its box shrunk by 0.05. Otherwise it samples only on whole seconds and only when a
     * target exists.
     */
    private boolean strandedWaveEnemy(Encounter entry, Mob mob, ServerPlayer target) {
        if (!entry.frame.contains(mob.m_20182_()) || entry.frame.nearSeal(mob.m_20182_(), 0.4)
                || !level.m_45756_(mob, mob.m_20191_().m_82406_(0.05))) return true;
        // Movement is sampled once per second while a target exists.
        if (level.m_46467_() % 20L != 0L) return false;
        if (target == null) return false;
        WaveWatch watch = entry.waveWatch.computeIfAbsent(mob.m_20148_(),
                ignored -> new WaveWatch(mob.m_20182_()));
        // 0.36 is a squared distance, so moving 0.6 blocks or more between samples counts as
        // movement.
        boolean moved = mob.m_20182_().m_82557_(watch.position) > 0.36;
        watch.position = mob.m_20182_();
        // A mob more than 4 blocks above the centre in frame-local height is on a high ledge.
        // There it can't be excused by m_21525_() or by a reachable path.
        boolean highLedge = entry.frame.local(mob.m_20182_()).f_82480_ > ArenaFrame.CENTER.f_82480_ + 4;
        // Skeletons keep their distance while they can see the target.
        boolean fighting = mob.m_20280_(target) < 9
                || (mob instanceof Skeleton && mob.m_20280_(target) < 256
                        && mob.m_21574_().m_148306_(target));
        // A mob that moved, is fighting, or is m_21525_() while not on a ledge resets its count.
        // Trace for a mob that stays still with no path: samples 1 and 2 return false, samples 3
        // to 5 fail the path check and return false, and sample 6 returns true.
        if (moved || fighting || (mob.m_21525_() && !highLedge)) {
            watch.stalledSeconds = 0;
            return false;
        }
        if (++watch.stalledSeconds < 3) return false;
        // After three stalled seconds, a reachable path resets the count.
        Path path = mob.m_21573_().m_6570_(target, 0);
        if (!highLedge && path != null && path.m_77403_()) {
            watch.stalledSeconds = 0;
            return false;
        }
        return watch.stalledSeconds >= 6;
    }

    /**
     * Searches a 25×25 grid at the centre's height and returns the valid floor nearest the mob. A
     * valid floor is inside the frame and at least 1 from a seal. The result is null if no cell
     * qualifies.
     */
    private Vec3 waveRecoveryPosition(Encounter entry, Mob mob) {
        Vec3 center = entry.frame.world(ArenaFrame.CENTER);
        Vec3 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) {
            Vec3 candidate = safeFloor(mob, center.m_82520_(x, 0, z), 0);
            if (candidate == null || !entry.frame.contains(candidate)
                    || entry.frame.nearSeal(candidate, 1)) continue;
            double distance = candidate.m_82557_(mob.m_20182_());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * With vertical v, the loop makes 2v + 1 tries covering heights -v to +v. For example dy 3
     * gives (3 + 1) / 2 = 2, and since 3 is odd the sign is negative, so the offset is -2. A foot
     * cell is rejected unless m_46805_ holds, the foot and the cell above have no fluid, and the
     * block below has a collision shape for which m_83281_() is false.
     */
    private Vec3 safeFloor(Entity entity, Vec3 desired, int vertical) {
        // Checks offsets 0, -1, +1, -2, +2 ... for a dry spot on solid ground with room for the entity.
        BlockPos base = BlockPos.m_274446_(desired);
        for (int dy = 0; dy <= vertical * 2; dy++) {
            int offset = (dy + 1) / 2 * (dy % 2 == 0 ? 1 : -1);
            BlockPos foot = base.m_7918_(0, offset, 0);
            if (!level.m_46805_(foot)
                    || !level.m_6425_(foot).m_76178_()
                    || !level.m_6425_(foot.m_7494_()).m_76178_()
                    || level.m_8055_(foot.m_7495_()).m_60812_(level, foot.m_7495_()).m_83281_()) continue;
            // The candidate point is the centre of the foot block's top face. The entity's box at
            // that point must pass m_45756_ and must not be m_46855_.
            Vec3 point = new Vec3(foot.m_123341_() + 0.5, foot.m_123342_(), foot.m_123343_() + 0.5);
            AABB box = entity.m_6972_(entity.m_20089_()).m_20393_(point);
            if (level.m_45756_(entity, box) && !level.m_46855_(box)) return point;
        }
        return null;
    }

    /**
     * Searches a 25×25 grid with up to 5 blocks of vertical leeway and keeps the candidate nearest
     * the entity on the requested side of the frame. Outside candidates must also stay 0.4 away
     * from a seal.
     */
    private Vec3 safeNear(Entity entity, Vec3 center, boolean inside, ArenaFrame frame) {
        Vec3 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) {
            Vec3 candidate = safeFloor(entity, center.m_82520_(x, 0, z), 5);
            if (candidate == null || frame.contains(candidate) != inside
                    || (!inside && frame.nearSeal(candidate, 0.4))) continue;
            double distance = candidate.m_82557_(entity.m_20182_());
            if (distance < bestDistance) { bestDistance = distance; best = candidate; }
        }
        return best;
    }

    private Vec3 insidePosition(Encounter entry, Entity entity) {
        Vec3 safe = safeNear(entity, entry.frame.world(ArenaFrame.CENTER), true, entry.frame);
        // Falls back to the frame's SPAWN point when no inside spot is found.
        return safe == null ? entry.frame.world(Vec3.m_82539_(ArenaLayout.SPAWN)) : safe;
    }

    /**
     * Picks the nearest outside spot around either of two frame-local gate points. If both
     * searches fail, it tries the heightmap surface at the first gate with 16 blocks of leeway.
     * Failing that, it uses the block above the level's m_220360_() position.
     */
    public Vec3 outsidePosition(Encounter entry, Entity entity) {
        Vec3 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Vec3 gate : List.of(new Vec3(41.5, 9, 124.5), new Vec3(193.5, 9, 120.5))) {
            Vec3 candidate = safeNear(entity, entry.frame.world(gate), false, entry.frame);
            if (candidate != null && candidate.m_82557_(entity.m_20182_()) < bestDistance) {
                best = candidate;
                bestDistance = candidate.m_82557_(entity.m_20182_());
            }
        }
        if (best != null) return best;
        Vec3 gate = entry.frame.world(new Vec3(41.5, 9, 124.5));
        BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274446_(gate));
        Vec3 safe = safeFloor(entity, Vec3.m_82539_(surface), 16);
        return safe == null ? Vec3.m_82539_(level.m_220360_().m_7494_()) : safe;
    }

    private void eject(Encounter entry, ServerPlayer player) {
        teleport(player, outsidePosition(entry, player));
    }

    /**
     * m_8127_() is called before the move. Velocity and f_19789_ are zeroed afterwards so the
     * player arrives standing still.
     */
    private static void teleport(ServerPlayer player, Vec3 point) {
        player.m_8127_();
        player.m_8999_(player.m_284548_(), point.f_82479_, point.f_82480_, point.f_82481_, player.m_146908_(), player.m_146909_());
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0;
    }

    /**
     * Clears every intro flag so a reloaded or repeated intro replays from the start. Participants
     * within 6 blocks of the centre by m_165925_() are moved to the nearest valid floor on rings
     * of radius 8 to 16 in steps of 2, sampled every 15 degrees (24 angles). Each participant's
     * position is then recorded for freezing.
     */
    private void startIntroduction(Encounter entry) {
        entry.enemies.clear();
        entry.landedAt = -1;
        entry.bulbBaked = false;
        entry.bulbShapeVersion = ArenaBulb.SHAPE_VERSION;
        entry.impactPlayed = false;
        entry.landingStarted = false;
        entry.introVoicePlayed = false;
        entry.frozen.clear();
        for (ServerPlayer player : level.m_6907_()) if (entry.progress.participant(player.m_20148_())) {
            Vec3 center = entry.frame.world(ArenaFrame.CENTER);
            if (player.m_20182_().m_82546_(center).m_165925_() < 36) {
                Vec3 viewing = null;
                double nearest = Double.MAX_VALUE;
                for (int r = 8; r <= 16; r += 2) for (int i = 0; i < 24; i++) {
                    Vec3 point = safeFloor(player, center.m_82520_(Math.cos(i * Math.PI / 12) * r, 0,
                            Math.sin(i * Math.PI / 12) * r), 5);
                    if (point != null && entry.frame.contains(point)
                            && point.m_82557_(player.m_20182_()) < nearest) {
                        nearest = point.m_82557_(player.m_20182_());
                        viewing = point;
                    }
                }
                if (viewing != null) teleport(player, viewing);
            }
            entry.frozen.put(player.m_20148_(), player.m_20182_());
        }
        // Only honey, honeycomb, nether wart and froglight cells are captured. Every captured cell
        // becomes SPACE, whether it moves or not. The moving ones are shown as block displays
        // tagged with the encounter id, and each display is tracked in petals by its source cell.
        for (BlockPos pos : entry.frame.bulb()) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_60713_(ArenaMaterials.HONEY.get()) && !state.m_60713_(ArenaMaterials.HONEYCOMB.get())
                    && !state.m_60713_(ArenaMaterials.NETHER_WART.get())
                    && !state.m_60713_(ArenaMaterials.FROGLIGHT.get())) continue;
            entry.bulb.put(pos.m_121878_(), state);
            // Moving bulb blocks are replaced by block displays that animate the opening.
            if (!ArenaBulb.moves(entry.frame, pos, state.m_60713_(ArenaMaterials.FROGLIGHT.get()))) continue;
            Display.BlockDisplay display = new Display.BlockDisplay(EntityType.f_268573_, level);
            display.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            display.m_20331_(true);
            ((ArenaBlockDisplayAccess) display).arena$block(state);
            ((ArenaDisplayAccess) display).arena$range(3);
            ((ArenaDisplayAccess) display).arena$interpolate(4);
            display.getPersistentData().m_128362_(MOB_ARENA, entry.id);
            if (level.m_7967_(display)) entry.petals.put(display.m_20148_(), pos.m_121878_());
            ArenaEdits.set(level, pos, ArenaMaterials.SPACE.get().m_49966_());
        }
        FingerBearerEntity boss = Finger_bearer.FINGER_BEARER.get().m_20615_(level);
        // If the boss can't be created, the encounter is finished and the intro is abandoned.
        if (boss == null) {
            entry.progress.finish(System.currentTimeMillis());
            finish(entry);
            return;
        }
        Vec3 top = entry.frame.world(ArenaFrame.BULB);
        Vec3 facing = entry.frame.world(ArenaFrame.CENTER.m_82520_(8, 0, 0))
                .m_82546_(entry.frame.world(ArenaFrame.CENTER));
        // atan2(z, x) times 57.2957…, the number of degrees per radian, gives the direction of the
        // frame's +X axis. Subtracting 90 turns that into yaw, so the boss faces along the rotated
        // arena axis. Every head and body yaw field is set to match so no turn animation plays.
        float yaw = (float) (Mth.m_14136_(facing.f_82481_, facing.f_82479_) * 57.2957763671875) - 90.0F;
        boss.m_7678_(top.f_82479_, top.f_82480_, top.f_82481_, yaw, 0F);
        boss.f_20883_ = yaw; boss.f_20884_ = yaw; boss.f_20885_ = yaw;
        boss.f_20886_ = yaw; boss.f_19859_ = yaw;
        boss.m_21530_();
        boss.getPersistentData().m_128362_(MOB_ARENA, entry.id);
        ArenaScaling.boss(boss, entry.progress.startingPlayers());
        boss.beginArenaIntroduction();
        // The boss is recorded both as boss and as an enemy only when the level accepts it. A
        // 40-tick grace window covers its first ticks.
        if (level.m_7967_(boss)) { entry.boss = boss.m_20148_(); entry.enemies.add(entry.boss); }
        entry.resumeUntil = level.m_46467_() + 40L;
        m_77762_();
    }

    /**
     * Runs every INTRO tick from the elapsed intro counter. Participants are held in place by
     * zeroing their velocity and teleporting them back to the frozen point once they drift more
     * than 0.2 blocks (squared 0.04).
     */
    private void introduction(Encounter entry) {
        int tick = entry.progress.elapsedIntro();
        for (ServerPlayer player : level.m_6907_()) if (entry.progress.participant(player.m_20148_())) {
            Vec3 frozen = entry.frozen.computeIfAbsent(player.m_20148_(), id -> player.m_20182_());
            player.m_20256_(Vec3.f_82478_);
            if (player.m_20182_().m_82557_(frozen) > 0.04) teleport(player, frozen);
        }
        // Petals are animated every 4 ticks up to tick 48 with opening = tick / 48, so tick 24
        // poses them half open. Each display's own interpolation smooths the steps between
        // updates.
        if (!entry.bulbBaked && tick % 4 == 0 && tick <= 48) {
            float opening = Mth.m_14036_(tick / 48.0F, 0F, 1F);
            // Petal displays are moved toward their opened pose.
            for (Map.Entry<UUID, Long> petal : entry.petals.entrySet()) {
                if (!(level.m_8791_(petal.getKey()) instanceof Display.BlockDisplay display)) continue;
                BlockPos source = BlockPos.m_122022_(petal.getValue());
                boolean core = entry.bulb.get(petal.getValue()).m_60713_(ArenaMaterials.FROGLIGHT.get());
                ((ArenaDisplayAccess) display).arena$delay(0);
                ((ArenaDisplayAccess) display).arena$transform(
                        ArenaBulb.pose(entry.frame, source, opening, core).transform());
            }
        }
        // At tick 52 the animated petals are replaced by real blocks in their opened cells.
        if (!entry.bulbBaked && tick >= 52) bakeOpenBulb(entry);
        if (tick >= 18
                && tick <= 58
                && tick % 5 == 0) {
            Vec3 mouth = entry.frame.world(ArenaFrame.BULB).m_82520_(0, -0.15, 0);
            level.m_8767_(ParticleTypes.f_123804_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 2, 0.3, 0.02, 0.3, 0.0);
        }
        if (entry.boss != null && level.m_8791_(entry.boss) instanceof FingerBearerEntity boss) {
            // Before tick 52 the boss is held at the bulb with m_6842_(true), m_20242_(true) and
            // zero velocity.
            if (tick < 52) {
                boss.m_6842_(true);
                boss.m_20242_(true);
                boss.m_20256_(Vec3.f_82478_);
            } else {
                boss.m_6842_(false);
                // From tick 52 the boss falls over 24 ticks with quadratic easing, placed at
                // lerp(falling², top, floor). At tick 64, falling is 0.5, so the boss is a quarter
                // of the way down, and it reaches the floor at 76.
                float falling = Mth.m_14036_((tick - 52)
                        / 24.0F, 0F, 1F);
                Vec3 top = entry.frame.world(ArenaFrame.BULB);
                Vec3 floor = entry.frame.world(ArenaFrame.CENTER);
                boss.m_20242_(true);
                boss.m_6034_(top.f_82479_, Mth.m_14139_(falling * falling, top.f_82480_, floor.f_82480_), top.f_82481_);
                boss.m_20256_(Vec3.f_82478_);
                // The impact effects play once. impactPlayed and landedAt are saved so that a
                // reload doesn't repeat them.
                if (tick >= 76 && !entry.impactPlayed) {
                    boss.holdArenaImpact();
                    entry.landedAt = tick;
                    entry.impactPlayed = true;
                    m_77762_();
                    level.m_8767_(ParticleTypes.f_123796_, floor.f_82479_, floor.f_82480_ + 0.2, floor.f_82481_,
                            30, 1.0, 0.15, 1.0, 0.06);
                    level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_,
                            ArenaMaterials.DEEPSLATE.get().m_49966_()), floor.f_82479_, floor.f_82480_ + 0.1, floor.f_82481_,
                            36, 0.8, 0.1, 0.8, 0.12);
                    boss.m_5496_(FingerBearerSounds.INTRO_IMPACT.get(), 1.8F, 0.8F);
                    sync(entry);
                }
                // Between ticks 76 and 139 the impact hold is applied again whenever the boss's
                // attack state has moved away from INTRO_IMPACT.
                if (tick >= 76 && tick < 140
                        && boss.getAttackState() != FingerBearerEntity.INTRO_IMPACT) {
                    boss.holdArenaImpact();
                }
                if (tick == 116) {
                    sync(entry);
                }
                // Landing starts at tick 140 and the voice line plays at 150. Both are guarded by
                // saved flags so each happens once per intro.
                if (tick >= 140 && !entry.landingStarted) {
                    boss.startArenaLanding();
                    entry.landingStarted = true;
                    m_77762_();
                    sync(entry);
                }
                if (tick >= 150 && !entry.introVoicePlayed) {
                    entry.introVoicePlayed = true;
                    m_77762_();
                    sync(entry);
                    boss.m_5496_(FingerBearerSounds.INTRO_VOICE.get(), 1.5F, 1.0F);
                }
            }
        }
    }

    /**
     * Parts that don't move are written back in place. Each moving part is written at its fully
     * opened cell, but only where that cell holds SPACE or m_60795_() is true. Otherwise it is
     * skipped. The replaced state is stored once in openedBulb for later restoring. Its source
     * cell stays SPACE.
     */
    private void bakeOpenBulb(Encounter entry) {
        for (Map.Entry<Long, BlockState> part : entry.bulb.entrySet()) {
            BlockPos source = BlockPos.m_122022_(part.getKey());
            BlockState material = part.getValue();
            if (!ArenaBulb.moves(entry.frame, source, material.m_60713_(ArenaMaterials.FROGLIGHT.get()))) {
                ArenaEdits.set(level, source, material);
                continue;
            }
            BlockPos target = ArenaBulb.pose(entry.frame, source, 1F, false).openedCell();
            BlockState old = level.m_8055_(target);
            if (!old.m_60713_(ArenaMaterials.SPACE.get()) && !old.m_60795_()) continue;
            entry.openedBulb.putIfAbsent(target.m_121878_(), old);
            ArenaEdits.set(level, target, material);
        }
        // The petal displays are no longer needed once the blocks are placed, so they are
        // discarded and forgotten.
        for (UUID id : entry.petals.keySet()) {
            Entity display = level.m_8791_(id);
            if (display != null) display.m_146870_();
        }
        entry.petals.clear();
        entry.bulbBaked = true;
        entry.bulbShapeVersion = ArenaBulb.SHAPE_VERSION;
        m_77762_();
    }

    /**
     * Stops client state for everyone noted, discards enemies and petals, and restores the doors,
     * then the opened bulb cells, then the original bulb. This order matters when an opened cell
     * lies on an original moving cell. Restoring openedBulb first puts SPACE there, and restoring
     * bulb afterwards puts the original material back. The chunks are released last.
     */
    private void finish(Encounter entry) {
        for (UUID id : entry.notified) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(id);
            if (player != null) ArenaNetwork.stop(player, entry.id);
        }
        for (UUID id : entry.enemies) {
            Entity mob = level.m_8791_(id);
            if (mob != null) mob.m_146870_();
        }
        for (UUID id : entry.petals.keySet()) {
            Entity display = level.m_8791_(id);
            if (display != null) display.m_146870_();
        }
        entry.enemies.clear();
        entry.waveWatch.clear();
        entry.petals.clear();
        entry.frozen.clear();
        entry.notified.clear();
        entry.boss = null;
        restore(entry.doors);
        restore(entry.openedBulb);
        restore(entry.bulb);
        entry.bulbBaked = false;
        updateCooldownText(entry);
        if (entry.pinned) pin(entry, false);
        m_77762_();
    }

    /**
     * Removes the player from every encounter they take part in, stops their client state and
     * detaches them from the boss.
     */
    public void removeParticipant(ServerPlayer player) {
        for (Encounter entry : encounters.values()) if (entry.progress.participant(player.m_20148_())) {
            entry.progress.remove(player.m_20148_());
            ArenaNetwork.stop(player, entry.id);
            m_77762_();
            if (entry.boss != null && level.m_8791_(entry.boss) instanceof FingerBearerEntity boss)
                boss.removeArenaViewer(player);
        }
    }

    /**
     * A dying player leaves all encounters. A dying tagged entity is removed from its encounter's
     * enemies, which can lower the count that ArenaProgress sees on the next tick.
     */
    public void entityDied(Entity entity) {
        if (entity instanceof ServerPlayer player) removeParticipant(player);
        if (entity.getPersistentData().m_128403_(MOB_ARENA)) {
            Encounter entry = encounters.get(entity.getPersistentData().m_128342_(MOB_ARENA));
            if (entry != null) { entry.enemies.remove(entity.m_20148_()); m_77762_(); }
        }
    }

    /**
     * Pays out only when boss.m_21224_() holds, the boss carries the tag, the phase is BOSS, it is
     * the recorded boss, and rewards haven't yet been issued. The flag is set before anything is
     * handed out, so a repeated call pays nothing until OPENING clears it.
     */
    public void bossDefeated(FingerBearerEntity boss) {
        if (!boss.m_21224_() || !boss.getPersistentData().m_128403_(MOB_ARENA)) return;
        Encounter entry = encounters.get(boss.getPersistentData().m_128342_(MOB_ARENA));
        if (entry == null || entry.victoryRewardsIssued
                || entry.progress.phase() != ArenaProgress.Phase.BOSS
                || !boss.m_20148_().equals(entry.boss)) return;
        entry.victoryRewardsIssued = true;
        m_77762_();
        // Rewards go to living, non-spectating participants inside the arena, ordered by UUID.
        List<ServerPlayer> recipients = level.m_6907_().stream()
                .filter(player -> player.m_6084_() && !player.m_5833_()
                        && entry.progress.participant(player.m_20148_())
                        && entry.frame.contains(player.m_20182_()))
                .sorted(Comparator.comparing(Entity::m_20148_)).toList();
        for (ServerPlayer player : recipients) BearerAdvancements.award(player, "curse_extermination");
        ArenaVictoryRewards.give(level, entry.progress.startingPlayers(), recipients, boss.m_217043_());
    }

    /**
     * Outside COOLDOWN the text is removed. Otherwise nothing happens unless the centre passes
     * m_46805_ and its chunk passes m_143319_. The display is reused when its stored UUID
     * resolves, and recreated 5 blocks above the centre when it doesn't.
     */
    private void updateCooldownText(Encounter entry) {
        if (entry.progress.phase() != ArenaProgress.Phase.COOLDOWN) { removeText(entry); return; }
        BlockPos center = BlockPos.m_274446_(entry.frame.world(ArenaFrame.CENTER));
        if (!level.m_46805_(center) || !level.m_143319_(new ChunkPos(center).m_45588_())) return;
        Display.TextDisplay text = entry.text == null ? null
                : level.m_8791_(entry.text) instanceof Display.TextDisplay display ? display : null;
        if (text == null) {
            text = new Display.TextDisplay(EntityType.f_268607_, level);
            Vec3 point = entry.frame.world(ArenaFrame.CENTER.m_82520_(0, 5, 0));
            text.m_6034_(point.f_82479_, point.f_82480_, point.f_82481_);
            text.m_20331_(true);
            ((ArenaDisplayAccess) text).arena$billboard(Display.BillboardConstraints.CENTER);
            ((ArenaDisplayAccess) text).arena$range(3);
            ((ArenaDisplayAccess) text).arena$transform(new Transformation(null, null, new Vector3f(2.5F), null));
            ((ArenaTextDisplayAccess) text).arena$background(0x55000000);
            text.getPersistentData().m_128362_(MOB_ARENA, entry.id);
            level.m_7967_(text);
            entry.text = text.m_20148_();
            m_77762_();
        }
        // Remaining milliseconds are rounded up to whole seconds and clamped at zero. For example,
        // 3,725,001 ms becomes 3726 s, shown as 01:02:06. Hours aren't wrapped, so 100 hours or
        // more shows three digits.
        long seconds = Math.max(0L, (entry.progress.cooldownUntil() - System.currentTimeMillis() + 999L) / 1000L);
        String clock = String.format(Locale.ROOT, "%02d:%02d:%02d",
                seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L);
        ((ArenaTextDisplayAccess) text).arena$text(Component.m_237113_("Arena reopens in\n" + clock)
                .m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD));
    }

    private void removeText(Encounter entry) {
        if (entry.text != null && level.m_8791_(entry.text) instanceof Display.TextDisplay display) {
            display.m_146870_();
            entry.text = null;
        }
    }

    /**
     * Records the players sent state for an arena, so finish() can send them the stop message.
     * Unknown arena ids are ignored.
     */
    public void noteParticipant(UUID arena, UUID player) {
        Encounter e = encounters.get(arena);
        if (e != null) e.notified.add(player);
    }

    @Override public CompoundTag m_7176_(CompoundTag root) {
        ListTag list = new ListTag();
        encounters.values().forEach(entry -> list.add(entry.save()));
        root.m_128365_("Arenas", list);
        return root;
    }

    /**
     * Every loaded encounter gets a 600-tick grace window so participants and entities have time
     * to come back. All participants are added to notified, so a later finish still sends them
     * stop.
     */
    private static ArenaEncounters load(ServerLevel level, CompoundTag root) {
        ArenaEncounters data = new ArenaEncounters(level);
        for (Tag t : root.m_128437_("Arenas", 10)) {
            Encounter entry = Encounter.load((CompoundTag) t);
            // Participants count as alive for a grace period after loading.
            entry.resumeUntil = level.m_46467_() + 600L;
            entry.notified.addAll(entry.progress.participants());
            data.encounters.put(entry.id, entry);
        }
        return data;
    }

    /**
     * One arena's full mutable state. Block maps are keyed by packed BlockPos longs. waveWatch,
     * frozen, notified, pinned and resumeUntil aren't saved and are rebuilt at runtime or on load.
     */
    public static final class Encounter {
        public final UUID id;
        public final ArenaFrame frame;
        public ArenaProgress progress = new ArenaProgress();
        /**
         * UUIDs of the living wave mobs and the boss, whose size drives the enemy count given to
         * ArenaProgress.
         */
        final Set<UUID> enemies = new HashSet<>();
        final Set<UUID> notified = new HashSet<>();
        final Set<Long> cleanedCorridorChunks = new HashSet<>();
        final Map<UUID, WaveWatch> waveWatch = new HashMap<>();
        /**
         * doors holds the state each door cell had before sealing. bulb holds the captured
         * original bulb blocks. openedBulb holds the states that baked opened cells replaced.
         */
        final Map<Long, BlockState> doors = new HashMap<>();
        final Map<Long, BlockState> bulb = new HashMap<>();
        final Map<Long, BlockState> openedBulb = new HashMap<>();
        /**
         * Maps each petal display UUID to the packed source cell it animates, which is also the
         * key into bulb.
         */
        final Map<UUID, Long> petals = new HashMap<>();
        /**
         * Positions participants are held at during the introduction, filled at the start and on
         * demand.
         */
        final Map<UUID, Vec3> frozen = new HashMap<>();
        UUID boss;
        UUID text;
        /**
         * Intro tick at which the boss landed, or -1 before impact. load also uses it to derive
         * impactPlayed when that key is absent.
         */
        int landedAt = -1;
        int sealVersion;
        int bulbShapeVersion;
        boolean bulbBaked, impactPlayed, landingStarted, introVoicePlayed, pinned;
        boolean victoryRewardsIssued;
        /**
         * Game time until which participants count as alive and enemy pruning is held off.
         */
        long resumeUntil;

        private Encounter(UUID id, ArenaFrame frame) { this.id = id; this.frame = frame; }
        public int enemies() { return enemies.size(); }
        public UUID boss() { return boss; }
        public int openedBulbBlocks() { return openedBulb.size(); }
        public boolean victoryRewardsIssued() { return victoryRewardsIssued; }

        /**
         * The frame is stored as packed origin plus rotation name, which is enough for load to
         * rebuild it.
         */
        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Id", id);
            tag.m_128356_("Origin", frame.origin().m_121878_());
            tag.m_128359_("Rotation", frame.rotation().name());
            tag.m_128365_("Progress", progress.save());
            tag.m_128379_("VictoryRewardsIssued", victoryRewardsIssued);
            tag.m_128388_("CleanedCorridorChunks", cleanedCorridorChunks.stream()
                    .mapToLong(Long::longValue).toArray());
            if (boss != null) tag.m_128362_("Boss", boss);
            if (text != null) tag.m_128362_("Text", text);
            tag.m_128405_("LandedAt", landedAt);
            ListTag mobs = new ListTag();
            enemies.forEach(id -> mobs.add(NbtUtils.m_129226_(id)));
            tag.m_128365_("Enemies", mobs);
            tag.m_128365_("Doors", states(doors));
            tag.m_128365_("Bulb", states(bulb));
            tag.m_128365_("OpenedBulb", states(openedBulb));
            tag.m_128405_("SealVersion", sealVersion);
            tag.m_128379_("BulbBaked", bulbBaked);
            tag.m_128405_("BulbShapeVersion", bulbShapeVersion);
            tag.m_128379_("ImpactPlayed", impactPlayed);
            tag.m_128379_("LandingStarted", landingStarted);
            tag.m_128379_("IntroVoicePlayed", introVoicePlayed);
            ListTag displayList = new ListTag();
            petals.forEach((id, pos) -> {
                CompoundTag d = new CompoundTag();
                d.m_128362_("Id", id);
                d.m_128356_("Pos", pos);
                displayList.add(d);
            });
            tag.m_128365_("Petals", displayList);
            return tag;
        }

        /**
         * Rotation.valueOf throws for a name that doesn't match an enum constant. When the
         * ImpactPlayed key is absent, impactPlayed is taken to be true exactly when landedAt is 0
         * or more.
         */
        private static Encounter load(CompoundTag tag) {
            Encounter e = new Encounter(tag.m_128342_("Id"), new ArenaFrame(
                    BlockPos.m_122022_(tag.m_128454_("Origin")), Rotation.valueOf(tag.m_128461_("Rotation"))));
            e.progress = ArenaProgress.load(tag.m_128469_("Progress"));
            e.landedAt = tag.m_128451_("LandedAt");
            e.victoryRewardsIssued = tag.m_128471_("VictoryRewardsIssued");
            for (long chunk : tag.m_128467_("CleanedCorridorChunks"))
                e.cleanedCorridorChunks.add(chunk);
            if (tag.m_128403_("Boss")) e.boss = tag.m_128342_("Boss");
            if (tag.m_128403_("Text")) e.text = tag.m_128342_("Text");
            for (Tag id : tag.m_128437_("Enemies", 11)) e.enemies.add(NbtUtils.m_129233_(id));
            readStates(tag.m_128437_("Doors", 10), e.doors);
            readStates(tag.m_128437_("Bulb", 10), e.bulb);
            readStates(tag.m_128437_("OpenedBulb", 10), e.openedBulb);
            e.sealVersion = tag.m_128451_("SealVersion");
            e.bulbBaked = tag.m_128471_("BulbBaked");
            e.bulbShapeVersion = tag.m_128451_("BulbShapeVersion");
            e.impactPlayed = tag.m_128441_("ImpactPlayed") ? tag.m_128471_("ImpactPlayed") : e.landedAt >= 0;
            e.landingStarted = tag.m_128471_("LandingStarted");
            e.introVoicePlayed = tag.m_128471_("IntroVoicePlayed");
            for (Tag t : tag.m_128437_("Petals", 10)) {
                CompoundTag p = (CompoundTag) t;
                e.petals.put(p.m_128342_("Id"), p.m_128454_("Pos"));
            }
            return e;
        }

        /**
         * Stores each packed position with its block state as a compound, and readStates turns the
         * list back into a map.
         */
        private static ListTag states(Map<Long, BlockState> states) {
            ListTag list = new ListTag();
            states.forEach((pos, state) -> {
                CompoundTag t = new CompoundTag();
                t.m_128356_("Pos", pos);
                t.m_128365_("State", NbtUtils.m_129202_(state));
                list.add(t);
            });
            return list;
        }
        /**
         * Assumes every entry is a compound and reads each state through the block registry
         * lookup. A repeated position keeps the last value read.
         */
        private static void readStates(ListTag list, Map<Long, BlockState> target) {
            for (Tag t : list) {
                CompoundTag b = (CompoundTag) t;
                target.put(b.m_128454_("Pos"), NbtUtils.m_247651_(
                        BuiltInRegistries.f_256975_.m_255303_(), b.m_128469_("State")));
            }
        }
    }
}
