/*
 * Places the arena the same way the place-structure command does and checks the result. Ore inside
 * the entry corridor is cleared while ore beside it stays, and the frame is found only once the
 * player stands at a piece's corner.
 */
package org.test.finger_bearer.arena;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;

/** J14: the arena placed as /place structure does, its corridor ores cleared, its frame found by discovery. */
class ArenaWorldgenTest {
    @Test
    void placedArenaClearsCorridorOresAndIsDiscovered() {
        // Two ores are set before placement: one at x -5, inside the corridor, and one at x -9,
        // beside it.
        String placed = Game.run("setblock -5 -45 -74 deepslate_iron_ore", "setblock -9 -45 -74 deepslate_coal_ore",
                "place structure finger_bearer:finger_bearer_arena 0 0 0", "block -5 -45 -74", "block -9 -45 -74", "tick 20", "arena");
        assertTrue(placed.contains("196 pieces, rotation CLOCKWISE_90, first piece at (121, -55, -114)"), placed);
        assertTrue(placed.contains("minecraft:deepslate\nminecraft:deepslate_coal_ore"), placed); // beside the corridor only
        assertFalse(placed.contains("origin ("), placed); // not found from the surface
        // Empty templates leave each tile piece one cell at its tile corner: standing there finds the arena.
        String found = Game.run("fill 120 -56 -115 122 -56 -113 stone", "tp 121.5 -55 -113.5", "tick 20", "arena");
        // Discovery reports the frame's origin, rotation, world centre and its DORMANT phase.
        assertTrue(found.contains("origin (121, -55, -114) CLOCKWISE_90, centre (8.5, -46.0, 8.5), DORMANT"), found);
    }
}
