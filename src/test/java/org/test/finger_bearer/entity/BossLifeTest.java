/*
 * Follows one boss through its life: damage, regeneration while it is left alone, the boss bar, a
 * save and reload, then death. The reload swaps the entity object, so the boss is looked up again
 * by UUID and compared with its own saved text before it is killed.
 */
package org.test.finger_bearer.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;

/** J6: regeneration after 200 quiet ticks, the bar following health, state through save and load, death with XP. */
class BossLifeTest {
    @Test
    void regeneratesSavesAndDies() {
        FingerBearerEntity boss = Bosses.summon(50); // out of its follow range: a quiet boss
        // 300 damage of 500 leaves 200 health, which puts the boss in stage 2.
        Game.run("damage " + boss.m_19879_() + " 300");
        // 236 of 500 is 47.2%, which the bar shows as 47%.
        assertTrue(Game.run("tick 199").contains("[boss bar] Finger Bearer \u2014 Stage 2 RED 47%"));
        assertEquals(236.0F, boss.m_21223_());
        Game.run("tick 1");
        assertEquals(241.0F, boss.m_21223_(), "1% of 500 at 200 quiet ticks");
        // Without the (?s) flag, .* does not cross newlines, so this strips everything up to the
        // last "saved " on that line.
        String saved = Game.run("boss " + boss.m_19879_()).replaceAll(".*saved ", "");
        Game.run("reload");
        // Numeric ids are not kept across reload, so the boss is found again by UUID.
        FingerBearerEntity loaded = (FingerBearerEntity) Game.HOST.level.m_8791_(boss.m_20148_());
        assertEquals(saved, Game.run("boss " + loaded.m_19879_()).replaceAll(".*saved ", ""));
        assertTrue(loaded.isStageTwo());
        String out = Game.run("damage " + loaded.m_19879_() + " 1000 minecraft:generic by 1", "tick 20");
        // Death must print an XP reward, and the last output line must be the boss bar being
        // hidden.
        assertTrue(out.contains("died") && out.matches("(?s).*\\[xp\\] \\+\\d+ experience.*") && out.endsWith("[boss bar] hidden\n"), out);
        assertTrue(loaded.m_213877_());
    }
}
