/*
 * Gives raw energy to the NPC through its dialogue and follows the reputation. Each gift adds 10,
 * the advancements come at 10 and 50, and the total survives the player's death and respawn.
 */
package org.test.finger_bearer.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;

/** J12: Give takes one raw_energy for +10 reputation with a popup; advancements at 10 and 50; reputation outlives death. */
class IjichiOfferingTest {
    @Test
    void offeringsRaiseReputationKeptAcrossDeath() {
        // Five items, enough for the five gifts that reach 50.
        int id = Game.summon("fill -10 -1 -10 10 -1 10 stone", "time day", "give raw_energy 5", "summon kiyotaka_ijichi 3 0 0");
        String out = Game.run("tick", "interact " + id, "tick 30", "key up", "key enter", "tick", "screen");
        assertTrue(out.contains("[advancement] finger_bearer:research_sample") && out.contains("text \"+10 Rep\""), out);
        assertEquals(10, IjichiReputation.get(Game.HOST.player));
        // Four more gifts at 10 each bring 50 and the second advancement, and use up the last of
        // the five items.
        out = Game.run("key enter", "tick", "key enter", "tick", "key enter", "tick", "key enter", "tick");
        assertTrue(out.contains("[advancement] finger_bearer:trusted_contact"), out);
        assertFalse(IjichiReputation.hasOffering(Game.HOST.player));
        // 100 damage kills the 20-health player; after respawn the 50 must remain.
        Game.run("key escape", "damage " + Game.HOST.player.m_19879_() + " 100", "respawn", "tick");
        assertEquals(50, IjichiReputation.get(Game.HOST.player));
    }
}
