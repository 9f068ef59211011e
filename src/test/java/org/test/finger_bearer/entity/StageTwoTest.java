/*
 * Drives the boss into stage two with one heavy blow. It checks the red stage-two bar, waits for
 * the cursed explosion and measures one pulse against an armoured player.
 */
package org.test.finger_bearer.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;

/** J5: at half health the bar turns red for stage two; the ultimate's pulses take 2.5% of the player's max health past armor. */
class StageTwoTest {
    @Test
    void halfHealthBringsStageTwoAndTheUltimate() {
        Game.run("attribute 1 minecraft:generic.armor base set 20");
        FingerBearerEntity boss = Bosses.summon(10.5);
        Game.run("tick 15");
        // 300 through the boss's 15 armour lands as 264 and leaves 236 of 500, below half, so this
        // one blow turns the bar red.
        assertTrue(Game.run("damage " + boss.m_19879_() + " 300").contains("[boss bar] Finger Bearer \u2014 Stage 2 RED"));
        String out = Bosses.tickUntil(120, () -> Game.HOST.serverEntities().stream().anyMatch(e -> e instanceof CursedExplosionEntity));
        assertTrue(out.contains("stage two, ultimate tick 1"), out);
        // Full health just after the explosion appears: no pulse has landed yet.
        assertEquals(20.0F, Game.HOST.player.m_21223_());
        Game.run("tick 5");
        // 0.025 × 20 = 0.5 taken from 20; armor 20 did not lower it.
        assertEquals(19.5F, Game.HOST.player.m_21223_(), "one pulse: 2.5% of 20, armor ignored");
    }
}
