/*
 * Runs one charged sling from start to hit. Incoming damage is halved during the charge, and the
 * charged arrow and impact entities appear before the player loses health.
 */
package org.test.finger_bearer.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;

/** J3: the charged sling: a 32-tick charge with incoming damage halved, the arrow, its hit and the impact. */
class SlingTest {
    @Test
    void chargesFiresAndStrikes() {
        // With armour 30 and toughness 20 set, the test only asks that the arrow takes some
        // health, not how much.
        Game.run("attribute 1 minecraft:generic.armor base set 30", "attribute 1 minecraft:generic.armor_toughness base set 20");
        // 20.5 blocks out, the distance at which BossRulesTest expects CHARGED_SLING.
        FingerBearerEntity boss = Bosses.summon(21);
        String out = Bosses.tickUntil(300, boss::isCharging);
        assertTrue(out.contains("charged sling tick 1"), out);
        // 100 through the boss's 15 armour is 88, halved while charging.
        assertTrue(Game.run("damage " + boss.m_19879_() + " 100").contains("health 500.0 -> 456.0"));
        float health = Game.HOST.player.m_21223_();
        // Health is read once the charge is under way, so any drop within 60 ticks marks the
        // arrow's hit.
        out = Bosses.tickUntil(60, () -> Game.HOST.player.m_21223_() < health);
        assertTrue(out.contains("new #") && out.contains("finger_bearer:charged_arrow") && out.contains("finger_bearer:cursed_impact"), out);
        assertTrue(Game.HOST.player.m_21223_() < health, "the arrow strikes the player");
    }
}
