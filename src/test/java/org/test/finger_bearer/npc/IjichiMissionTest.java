/*
 * Checks the mission offer end to end. With no arena reachable the NPC gives the no-mission page.
 * Once an arena is placed, accepting starts a countdown, a launch and a landing beside the arena.
 * The test checks the landing spot, the player's health and that the NPC is gone.
 */
package org.test.finger_bearer.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;
import org.test.finger_bearer.arena.ArenaEncounters;
import org.test.finger_bearer.arena.ArenaFrame;

/** J13: no arena in reach gives the no-mission page; with one, the ring counts down, launches safely and delivers beside it. */
class IjichiMissionTest {
    /**
     * The key path from an opened dialogue to the mission answer, with a pause for the server.
     */
    private static final String[] ASK = {"tick 10", "key enter", "key enter", "tick 3", "key enter"};

    @Test
    void missionToTheNearestArena() {
        // With the border at 200 and no arena placed, the first ask must give the no-mission page.
        int id = Game.summon("fill -20 -1 -20 20 -1 20 stone", "time day", "worldborder 200", "summon kiyotaka_ijichi 3 0 0");
        Game.run("tick", "interact " + id);
        String none = Game.run(ASK);
        assertTrue(none.contains("At this moment, there are no available mission"), none);
        // Enter closes that page; the border is then widened and an arena placed at z −288 before
        // asking again.
        Game.run("key enter", "tick", "worldborder 59999968", "place structure finger_bearer:finger_bearer_arena 16 -20 -288", "interact " + id);
        String veil = Game.run(ASK);
        assertTrue(veil.contains("\"Suspicious Veil\""), veil);
        // The arena's arrival corridor gets a floor (the stand-in's world has no terrain and its templates are empty).
        ArenaFrame frame = ArenaEncounters.get(Game.HOST.level).encounters().stream().map(e -> e.frame)
                .min(Comparator.comparingDouble(f -> f.world(ArenaFrame.CENTER).m_82554_(Vec3.f_82478_))).orElseThrow();
        // The box (34, 8, 115)–(42, 8, 133) in arena coordinates, turned into world block
        // positions, is filled one block high.
        BlockPos a = BlockPos.m_274446_(frame.world(new Vec3(34, 8, 115))), b = BlockPos.m_274446_(frame.world(new Vec3(42, 8, 133)));
        Game.run("fill " + a.m_123341_() + " " + a.m_123342_() + " " + a.m_123343_() + " " + b.m_123341_() + " " + b.m_123342_() + " " + b.m_123343_() + " stone");
        // The 200 ticks cover the whole countdown, from 9 down to 1.
        String out = Game.run("key enter", "key enter", "tick 2", "key enter", "key enter", "tick 200");
        assertTrue(out.contains("[action bar] Departure in 9...") && out.contains("[action bar] Departure in 1..."), out);
        Game.run("tick 5");
        // Above y 30 five ticks later shows the launch.
        assertTrue(Game.HOST.player.m_20186_() > 30, "launched up");
        out = Game.run("tick 19");
        assertTrue(out.contains("[advancement] finger_bearer:suspicious_veil"), out);
        // (40.5, 9, 124.5) in arena coordinates lies over the filled corridor, one block above its
        // floor at 8.
        assertTrue(Game.HOST.player.m_20182_().m_82554_(frame.world(new Vec3(40.5, 9, 124.5))) < 4, "arrived beside the arena");
        Game.run("tick 40");
        // Full health 40 ticks after landing: the fall did no harm.
        assertEquals(20.0F, Game.HOST.player.m_21223_());
        assertNull(Game.HOST.level.m_6815_(id));
    }
}
