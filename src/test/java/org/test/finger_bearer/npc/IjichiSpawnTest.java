/*
 * Runs natural spawn attempts by console and reads why each one was allowed or refused. The biome
 * and height check and the spawn rule both have a say. The test then checks that no Ijichi stays
 * once night comes.
 */
package org.test.finger_bearer.npc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;

/** J10: the natural spawn attempt consults the biome modifier and the mod's spawn rule; Ijichi leaves at night. */
class IjichiSpawnTest {
    @Test
    void spawnsByDayOnTheSurfaceNotAtNight() {
        // y 3 is above the surface at y 0 (the floor is at −1) and is refused. y 0 succeeds and is
        // centred to 30.5, 0.5.
        String day = Game.run("fill 20 -1 -10 40 -1 10 stone", "time day", "spawn kiyotaka_ijichi 30 3 0", "spawn kiyotaka_ijichi 30 0 0");
        assertTrue(day.contains("no spawn: above the MOTION_BLOCKING_NO_LEAVES surface at y 0"), day);
        assertTrue(day.contains("spawned #") && day.contains("kiyotaka_ijichi at (30.50, 0.00, 0.50)"), day);
        String night = Game.run("time night", "spawn kiyotaka_ijichi 34 0 4", "tick", "list");
        assertTrue(night.contains("no spawn: the spawn rule says no"), night);
        // No Ijichi listed after a night tick means the one spawned by day has left too.
        assertFalse(night.contains("kiyotaka_ijichi at"), night);
    }
}
