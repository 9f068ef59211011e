/*
 * Drives the arena rules directly against the shared server level, without running a full
 * encounter. Each test builds its own frame or registers an encounter, then changes its progress
 * to a chosen phase and participant list. It checks the result through the real damage, targeting
 * and spawn paths. Mobs count as part of an encounter only through the id written into their
 * persistent data by tagged.
 */
package org.test.finger_bearer.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.Game;
import org.test.finger_bearer.entity.FingerBearerEntity;

/** The rules under the arena jobs: hull, rotation, allowed edits, participants and attacks, the once-only victory. */
class ArenaRulesTest {
    private static final ServerLevel LEVEL = Game.HOST.level;
    private static final ServerPlayer PLAYER = Game.HOST.player;

    /** A run in the given phase with these participants (as a save holds it). */
    private static ArenaProgress progress(ArenaProgress.Phase phase, UUID... participants) {
        // Builds the tag in the layout that ArenaProgress.load reads back. The starting player
        // count always equals the number of participants given. An empty list is allowed and gives
        // a run with no participants.
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Phase", phase.name());
        tag.m_128405_("StartingPlayers", participants.length);
        ListTag list = new ListTag();
        for (UUID id : participants) list.add(NbtUtils.m_129226_(id));
        tag.m_128365_("Participants", list);
        return ArenaProgress.load(tag);
    }

    /**
     * Creates a mob at y 9 at the given x and z and stamps it with the encounter's id. The arena
     * events then treat it as a member of that run. The assertion fails the test if the level
     * refuses the spawn.
     */
    private static <T extends net.minecraft.world.entity.Mob> T tagged(EntityType<T> type, ArenaEncounters.Encounter entry, double x, double z) {
        T mob = type.m_20615_(LEVEL);
        mob.m_6034_(x, 9, z);
        mob.getPersistentData().m_128362_(ArenaEncounters.MOB_ARENA, entry.id);
        assertTrue(LEVEL.m_7967_(mob));
        return mob;
    }

    @Test
    void hullAndBoxBoundTheFrame() {
        ArenaFrame frame = new ArenaFrame(BlockPos.f_121853_, Rotation.NONE);
        assertTrue(frame.contains(ArenaFrame.CENTER));
        // The hull begins at z 50, so a point 0.1 short of it is outside, as is one 0.1 past z
        // 180.
        assertTrue(frame.contains(new Vec3(100, 9, 50))); // on the hull edge (z 44 + 6)
        assertFalse(frame.contains(new Vec3(100, 9, 49.9)));
        assertFalse(frame.contains(new Vec3(100, 9, 180.1)));
        assertFalse(frame.contains(new Vec3(46.5, 9, 100))); // the box's x ends are outside
        // A point 0.6 below the y 9 floor level lies outside the frame.
        assertFalse(frame.contains(new Vec3(100, 8.4, 100)));
    }

    @Test
    void layoutTurnsAboutTheOriginForEveryRotation() {
        BlockPos origin = new BlockPos(10, -55, -20), local = new BlockPos(122, 9, 113);
        // Worked example: CLOCKWISE_90 maps local (x, z) to (-z, x) about the origin. (122, 9,
        // 113) becomes (10 - 113, -55 + 9, -20 + 122) = (-103, -46, 102).
        assertEquals(new BlockPos(10 - 113, -46, -20 + 122), new ArenaFrame(origin, Rotation.CLOCKWISE_90).world(local));
        for (Rotation rotation : Rotation.values()) {
            ArenaFrame frame = new ArenaFrame(origin, rotation);
            // For all four rotations, local(world(p)) must return p, so the two conversions are
            // exact inverses.
            assertEquals(local, frame.local(frame.world(local)), rotation.name());
            assertEquals(Vec3.m_82512_(frame.world(local)), frame.world(Vec3.m_82512_(local)), rotation.name()); // cell centres agree
            // The frame's own centre, turned into world space, must stay inside for every
            // rotation.
            assertTrue(frame.contains(frame.world(ArenaFrame.CENTER)), rotation.name());
        }
    }

    @Test
    void onlyTheCellBeingEditedMayOverwriteArenaBlocks() {
        BlockPos pos = new BlockPos(3, 100, 3);
        // Puts an arena block in place through the level with flags 3, the same path the refused
        // write below uses.
        LEVEL.m_7731_(pos, ArenaMaterials.DEEPSLATE.get().m_49966_(), 3);
        // A plain level write over an arena block is refused and returns false.
        assertFalse(LEVEL.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3));
        // ArenaEdits.set is the one path that may overwrite it.
        assertTrue(ArenaEdits.set(LEVEL, pos, ArenaMaterials.SPACE.get().m_49966_()));
        assertFalse(ArenaEdits.allowed(pos)); // the mark ends with the edit
        // With the mark gone, a later plain write is refused again, so the placed block remains.
        assertFalse(LEVEL.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3));
        assertEquals(ArenaMaterials.SPACE.get(), LEVEL.m_8055_(pos).m_60734_());
    }

    @Test
    void participantsAndAttacksFollowTheEncounter() {
        // Frame at the origin with no rotation. The player cell set below, (122.5, 113.5), matches
        // the layout's spawn cell.
        ArenaEncounters.Encounter entry = ArenaEncounters.get(LEVEL).register(new ArenaFrame(new BlockPos(0, 0, 0), Rotation.NONE));
        entry.progress = progress(ArenaProgress.Phase.WAVE1, PLAYER.m_20148_());
        PLAYER.m_6034_(122.5, 9, 113.5);
        // Both zombies carry the same encounter id, which makes them allies under the rules tested
        // next.
        Zombie a = tagged(EntityType.f_20501_, entry, 110, 110), b = tagged(EntityType.f_20501_, entry, 112, 110);
        assertTrue(ArenaEncounterEvents.allowedTarget(a, PLAYER));
        assertFalse(a.m_6469_(a.m_269291_().m_269333_(b), 2)); // no harm within one encounter
        entry.progress = progress(ArenaProgress.Phase.INTRO, PLAYER.m_20148_());
        assertFalse(PLAYER.m_6469_(PLAYER.m_269291_().m_269333_(a), 1)); // nobody is hurt during the intro
        // A run with no participants at all.
        entry.progress = progress(ArenaProgress.Phase.WAVE1);
        // Any damage source is refused for a player who stands inside the frame but is not listed
        // as a participant.
        assertFalse(PLAYER.m_6469_(PLAYER.m_269291_().m_269341_(), 1)); // a non-participant inside is spared
        assertFalse(ArenaEncounterEvents.allowedTarget(a, PLAYER));
        entry.progress = progress(ArenaProgress.Phase.WAVE1, PLAYER.m_20148_());
        // (0.5, 0.5) lies outside the hull, which starts at z 50.
        PLAYER.m_6034_(0.5, 9, 0.5);
        assertFalse(ArenaEncounterEvents.allowedTarget(a, PLAYER)); // outside the frame
        // A participant standing outside the frame also cannot hurt the encounter's mobs.
        assertFalse(b.m_6469_(b.m_269291_().m_269075_(PLAYER), 2));
        PLAYER.m_6034_(122.5, 9, 113.5);
        assertTrue(b.m_6469_(b.m_269291_().m_269075_(PLAYER), 2)); // a participant inside strikes and is struck
        assertTrue(PLAYER.m_6469_(PLAYER.m_269291_().m_269333_(a), 1));
        // Stamped with a random id that no registered encounter has.
        Zombie stale = EntityType.f_20501_.m_20615_(LEVEL);
        stale.getPersistentData().m_128362_(ArenaEncounters.MOB_ARENA, UUID.randomUUID());
        assertFalse(LEVEL.m_7967_(stale)); // a leftover of an unknown run is refused
    }

    @Test
    void theVictoryIsGrantedOncePerRun() {
        // The frame is shifted 1000 blocks on x so its hull does not overlap the frame registered
        // at the origin in the other test.
        ArenaEncounters.Encounter entry = ArenaEncounters.get(LEVEL).register(new ArenaFrame(new BlockPos(1000, 0, 0), Rotation.NONE));
        ServerPlayer second = new ServerPlayer(Game.HOST.server, LEVEL, new GameProfile(UUID.randomUUID(), "Second"));
        LEVEL.m_7967_(second);
        // Each pass gives the same entry a fresh progress naming only the current player. It then
        // spawns a boss, records it as the entry's boss and ends it.
        for (ServerPlayer player : new ServerPlayer[] {PLAYER, second}) {
            player.m_6034_(1122.5, 9, 113.5);
            entry.progress = progress(ArenaProgress.Phase.BOSS, player.m_20148_());
            FingerBearerEntity boss = tagged(Finger_bearer.FINGER_BEARER.get(), entry, 1122.5, 100);
            entry.boss = boss.m_20148_();
            boss.m_6074_();
        }
        var advancement = Game.HOST.server.m_129889_().m_136041_(new ResourceLocation("finger_bearer", "curse_extermination"));
        // Only the first player gets the advancement. The second was also the sole participant at
        // a boss death of the same entry, but gets nothing, so the grant happens once per entry.
        assertTrue(PLAYER.m_8960_().m_135996_(advancement).m_8193_());
        assertFalse(second.m_8960_().m_135996_(advancement).m_8193_());
    }
}
