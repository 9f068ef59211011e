/*
 * Follows the orb volley from start to hit. The player is kept unhurt until the boss starts the
 * volley. The test then watches the boss climb and the orbs reach the player, and checks that the
 * floating boss only takes damage of a bypassing type.
 */
package org.test.finger_bearer.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;

/** J4: the orb volley: the boss rises and floats, only bypasses_invulnerability damage hurts it, orbs home on the player. */
class OrbsTest {
    @Test
    void risesImmuneAndLaunchesHomingOrbs() {
        Game.HOST.player.m_150110_().f_35934_ = true; // unhurt (and so unmoved) until the volley
        FingerBearerEntity boss = Bosses.summon(10.5);
        // Up to 600 ticks for the volley to begin. The output must show the orbs line printed on
        // that start.
        String out = Bosses.tickUntil(600, boss::isOrbAttack);
        assertTrue(out.contains(", orbs"), out);
        Game.HOST.player.m_150110_().f_35934_ = false;
        // Height when the volley starts; the boss must end more than 2.5 above it.
        double ground = boss.m_20186_();
        out = Bosses.tickUntil(40, () -> Game.HOST.player.m_21223_() < 20.0F);
        assertTrue(boss.m_20186_() > ground + 2.5 && boss.m_20068_(), "floats: " + boss.m_20186_());
        assertTrue(out.contains("finger_bearer:cursed_orb") && Game.HOST.player.m_21223_() < 20.0F, out);
        String id = " " + boss.m_19879_() + " ";
        // Plain damage is refused while it floats; the out_of_world type gets through.
        assertTrue(Game.run("damage" + id + "50").contains("no damage"));
        assertTrue(Game.run("damage" + id + "50 minecraft:out_of_world").contains("damaged"));
    }
}
