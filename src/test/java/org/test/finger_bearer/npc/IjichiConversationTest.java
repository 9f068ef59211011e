/*
 * Walks one conversation through the client screen. Right-click opens the dialogue, and the key
 * presses are expected to go to the server and come back as a new page. Escape then closes both
 * the screen and the NPC's talk.
 */
package org.test.finger_bearer.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;
import org.test.finger_bearer.entity.IjichiEntity;

/** J11: right-click opens the dialogue; keys move and choose; choices reach the server and change the page; Escape closes. */
class IjichiConversationTest {
    @Test
    void conversationPagesAndCloses() {
        // The NPC stands 3 blocks from the player in daylight, within talking range.
        int id = Game.summon("fill -10 -1 -10 10 -1 10 stone", "time day", "summon kiyotaka_ijichi 3 0 0");
        String out = Game.run("tick", "interact " + id, "tick 30", "key down");
        assertTrue(out.contains("[advancement] finger_bearer:root") && out.contains("IjichiDialogueScreen opened"), out);
        // The exact position and white colour are checked, so a change to the screen's layout
        // breaks this line.
        assertTrue(out.contains("text \"Need anything?\"") && out.contains("text \"Nope\" at 363.0,222.0 color FFFFFFFF"), out);
        // Up after down lands on the first choice again. The 3 ticks give the server's answer time
        // to arrive before the second enter.
        out = Game.run("key up", "key enter", "tick 3", "key enter");
        assertTrue(out.contains("text \"Actually yes there are, which one would you like to do?\"") && out.contains("\"Suspicious Veil\""), out);
        out = Game.run("key escape", "tick");
        assertTrue(out.contains("[screen] closed"), out);
        // Escape must return the NPC to IDLE, not only close the screen.
        assertEquals(IjichiEntity.IDLE, ((IjichiEntity) Game.HOST.level.m_6815_(id)).state());
    }
}
