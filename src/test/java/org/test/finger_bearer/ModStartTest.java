/*
 * Checks that starting the host loads the mod and fills its registries, network channels, creative
 * tabs, spawn rules, renderers and attributes. It reads the console's registration report and
 * checks it line by line. It then summons the boss to confirm the attribute value holds on a live
 * entity.
 */
package org.test.finger_bearer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J1: the start loads the mod as Forge does and fills its registries and hooks. */
class ModStartTest {
    @Test
    void startRegistersTheModsContent() {
        String out = Game.registered();
        // Each expected line is matched as a substring of the report, so the order of lines is not
        // checked. A failure prints the missing line together with the full report.
        for (String line : new String[]{"entity types (6)", "items (4)", "enchantments (4)", "raw_energy_uses (0.0..5.0) on players",
                "blocks (11)", "worldgen/structure_type (1)", "worldgen/structure_piece (1)", "worldgen/structure_processor (1)", "sounds (26)",
                "channels: [finger_bearer:combat, finger_bearer:ijichi, finger_bearer:arena]",
                "creative tab minecraft:combat: [finger_bearer:bearers_grasp]", "creative tab minecraft:ingredients: [finger_bearer:raw_energy]",
                "creative tab minecraft:spawn_eggs: [finger_bearer:finger_bearer_spawn_egg, finger_bearer:kiyotaka_ijichi_spawn_egg]",
                "spawn rule of finger_bearer:kiyotaka_ijichi: ON_GROUND, MOTION_BLOCKING_NO_LEAVES",
                "renderer of finger_bearer:finger_bearer: FingerBearerRenderer", "player renderer slim layers: [GraspPlayerLayer]"})
            assertTrue(out.contains(line), () -> "missing «" + line + "» in\n" + out);
        // String.matches must cover the whole text, hence (?s).* at both ends. max_health=500.0
        // may appear anywhere after the boss's attribute header.
        assertTrue(out.matches("(?s).*attributes of finger_bearer:finger_bearer:.*max_health=500\\.0.*"), out);
        // A freshly summoned boss must be listed at full 500/500 health, which ties the registered
        // attribute to a spawned entity.
        assertTrue(Game.run("summon finger_bearer 3 0 0", "list").contains("finger_bearer:finger_bearer at (3.00, 0.00, 0.00) health 500.0/500.0"));
    }
}
