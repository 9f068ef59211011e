/*
 * Places one arena block beside plain stone and tries to remove it by breaking, by explosion and
 * by a direct write. Only the stone may go. It also checks that the chat warning is rate-limited
 * and comes back after the cooldown.
 */
package org.test.finger_bearer.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;

/** J15: arena blocks refuse a dig, a left-click, an explosion and a direct write, warning at most every 3 s. */
class ArenaProtectionTest {
    private static final String WARNING = "[chat] This arena is protected.";

    @Test
    void arenaBlocksAreRefusedEveryWay() {
        Game.run("setblock 5 60 5 finger_bearer:arena_deepslate", "setblock 6 60 5 stone");
        String dug = Game.run("break 5 60 5", "break 5 60 5");
        assertTrue(dug.contains("left-click cancelled, break cancelled"), dug);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // occurrences exactly. Two breaks in a row must give only one warning.
        assertEquals(1, dug.split("arena is protected", -1).length - 1, dug);
        String blown = Game.run("explode 5 60 5 1", "block 5 60 5", "block 6 60 5", "setblock 5 60 5 stone", "block 5 60 5");
        // The explosion reaches both blocks, but only one survives the Detonate filtering. The
        // arena block stays and the stone beside it becomes air.
        assertTrue(blown.contains("explosion: 2 blocks affected, 1 after Detonate, 1 removed\nfinger_bearer:arena_deepslate\nminecraft:air\n"), blown);
        // A plain setblock onto the arena block changes nothing.
        assertTrue(blown.contains("0 blocks set\nfinger_bearer:arena_deepslate"), blown);
        // 60 ticks is 3 s at 20 ticks per second, so the next break warns again.
        assertTrue(Game.run("tick 60", "break 5 60 5").contains(WARNING));
    }
}
