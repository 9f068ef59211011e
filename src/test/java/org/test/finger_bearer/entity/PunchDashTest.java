/*
 * Checks the boss's two close attacks in turn. A punch lands on a player 2 blocks away. The player
 * is then moved far off, and the test waits for a dash strike and checks the hit sends the player
 * sliding.
 */
package org.test.finger_bearer.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;

/** J2: the boss punches a near player and dashes at a far one, the dash punch sliding the player. */
class PunchDashTest {
    @Test
    void punchesUpCloseThenDashesAndSlidesThePlayer() {
        FingerBearerEntity boss = Bosses.summon(2.5);
        String out = Bosses.tickUntil(80, () -> Game.HOST.player.m_21223_() < 20.0F);
        // The unarmoured player goes from 20 to 13, so the punch deals 7.
        assertTrue(out.contains("punch tick 1") && Game.HOST.player.m_21223_() == 13.0F, out);
        // Moving to x −20 puts the player over 20 blocks from the boss, well outside punch range.
        Game.run("tp -20 0 0.5");
        out = Bosses.tickUntil(200, () -> boss.isDashStrike() && Game.HOST.player.m_21223_() < 13.0F);
        assertTrue(out.contains("dash tick 1"), out);
        double before = Game.HOST.player.m_20185_();
        Game.run("tick 10");
        // More than 5 blocks of movement along x in 10 ticks counts as the slide.
        assertTrue(Math.abs(Game.HOST.player.m_20185_() - before) > 5.0, "the hit player slides: " + Game.run("list"));
    }
}
