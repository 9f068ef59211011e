/*
 * Plays one arena run from start to finish as four ordered tests that share the world. Each test
 * starts where the previous one stopped, so running one alone or in another order breaks the tick
 * counts. The run goes through the countdown, two waves of mobs, the boss intro, a save and load
 * mid-intro, the boss kill and the cooldown. Progress is checked through console output: titles,
 * sounds, the arena status line and entity listings.
 */
package org.test.finger_bearer.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.math.Transformation;
import net.minecraft.world.entity.Display;
import net.minecraftforge.common.world.ForgeChunkManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.test.finger_bearer.Game;

/** J16-J19, one run in order: waves, intro, a save and load mid-intro, the victory. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ArenaRunTest {
    @BeforeAll
    static void arenaFoundWithFloorAndBulb() {
        // Places the arena and stands the player on a small stone floor at the first piece's
        // corner, which lets discovery find the frame. It then lays a stone floor across the arena
        // at y -47 and a honey block column topped by an ochre froglight near the centre.
        Game.run("place structure finger_bearer:finger_bearer_arena 0 0 0", "fill 120 -56 -115 122 -56 -113 stone", "tp 121.5 -55 -113.5", "tick 20",
                "fill -52 -47 -52 68 -47 68 stone", "fill 6 -29 6 10 -27 10 finger_bearer:arena_honey_block", "setblock 8 -26 8 finger_bearer:arena_ochre_froglight");
    }

    /** Kills the wave's mobs (living entities other than the player) and returns how many. */
    private static int killWave() {
        int killed = 0;
        // Relies on the list format "#<id> ... health ...": the first space-separated token is the
        // id passed to kill. Lines naming a player are skipped.
        for (String line : Game.run("list").split("\n"))
            if (line.startsWith("#") && line.contains("health") && !line.contains(" player ")) { Game.run("kill " + line.split(" ")[0]); killed++; }
        return killed;
    }

    @Test @Order(1)
    void j16RunGoesFromCountdownThroughBothWaves() {
        // 12 blocks south of the centre (8.5, -46, 8.5). 200 ticks is the 10-second countdown,
        // printed from 10 down to 1.
        String countdown = Game.run("tp 8.5 -46 20.5", "tick 200");
        assertTrue(countdown.contains("[action bar] Encounter begins in 10...") && countdown.contains("[action bar] Encounter begins in 1..."), countdown);
        // The extra ticks carry the run through the opening titles into wave 1. The block read
        // sits in the west doorway.
        String opening = Game.run("tick 241", "block 1 -46 -70");
        assertTrue(opening.contains("[title] Curse Extermination") && opening.contains("[sound] finger_bearer:music_waves") && opening.contains("[title] Wave 1"), opening);
        assertTrue(opening.contains("finger_bearer:arena_"), opening); // the west door sealed
        // Wave 1 spawns exactly five mobs. Any extra living entity left in the world would change
        // this count.
        assertEquals(5, killWave());
        // 161 ticks after clearing wave 1, wave 2 begins.
        assertTrue(Game.run("tick 161").contains("[title] Wave 2"));
        assertEquals(5, killWave());
        // 100 ticks after clearing wave 2, the boss phase opens with its title and music.
        String boss = Game.run("tick 100");
        assertTrue(boss.contains("[title] ???") && boss.contains("[sound] finger_bearer:music_boss"), boss);
    }

    @Test @Order(2)
    void j17IntroOpensThePetalsAndDropsTheBoss() {
        String intro = Game.run("tick 1", "tick 30", "arena");
        assertTrue(intro.contains("INTRO 170") && intro.contains("75 block displays") && intro.contains("client camera: ArmorStand"), intro);
        String frame = Game.run("render"); // the letterbox's two bars, with no HUD and no hands under the intro camera
        assertTrue(frame.contains("gui: 0 texts, 2 fills and blits") && frame.contains("hand MAIN_HAND empty (event cancelled, drawn by its handler): nothing"), frame);
        // Takes the first block display among the server entities as a sample petal.
        Display.BlockDisplay petal = (Display.BlockDisplay) Game.HOST.serverEntities().stream().filter(e -> e instanceof Display.BlockDisplay).findFirst().orElseThrow();
        assertEquals(ArenaMaterials.HONEY.get(), petal.blockState().m_60734_());
        assertNotEquals(Transformation.m_121093_(), petal.transformation()); // posed through the invoker
        // The message is the assertion's failure text, not the expected output.
        assertTrue(Game.run("use").contains("the click was cancelled"), "the intro's camera blocks the player's clicks");
    }

    @Test @Order(3)
    void j19SaveAndLoadMidIntroKeepsTheEncounter() {
        UUID stale = UUID.randomUUID();
        // A forced chunk under the mod's name whose owner id belongs to no run. Reload must drop
        // it.
        ForgeChunkManager.forceChunk(Game.HOST.level, "finger_bearer", stale, 100, 100, true, true);
        String reload = Game.run("reload", "arena");
        assertTrue(reload.contains("1 structure starts, 210 forced chunks kept"), reload); // the run's 14 x 15 chunks kept, the stale ticket dropped
        assertFalse(ForgeChunkManager.isForced(Game.HOST.level, 100, 100));
        // After reload, the run is still in the intro and keeps its participant, its enemy, its
        // boss and the player's inside state.
        assertTrue(reload.contains("INTRO 170, 1 participants, 1 enemies, boss true, player inside"), reload);
        // 60 more ticks let the boss finish its fall onto the floor.
        assertTrue(Game.run("tick 60", "list").contains("finger_bearer:finger_bearer at (9.00, -46.00, 9.00)")); // landed after the fall
    }

    @Test @Order(4)
    void j18KillingTheBossGivesTheVictoryAndTheCooldown() {
        Game.run("tick 110");
        String boss = Game.run("list").lines().filter(l -> l.contains("finger_bearer:finger_bearer")).findFirst().orElseThrow();
        // The first token of the boss's list line is its id. 20 ticks let the death and reward be
        // processed before the status line is read.
        String victory = Game.run("kill " + boss.split(" ")[0], "tick 20", "arena");
        assertTrue(victory.contains("[advancement] finger_bearer:curse_extermination"), victory);
        // The cooldown sign reads hh:mm:ss, and the pattern accepts only 01 or 02 hours.
        assertTrue(victory.matches("(?s).*COOLDOWN.*text display #\\d+: Arena reopens in 0[12]:[0-5]\\d:[0-5]\\d.*"), victory);
    }
}
