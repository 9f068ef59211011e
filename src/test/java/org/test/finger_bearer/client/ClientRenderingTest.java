/*
 * Sets up one scene with the boss, projectiles, impact and explosion entities, and the mod's items
 * in the hotbar. It renders one frame and checks each renderer's draw counts by render type, using
 * regex searches on the output. The static helpers boss and has are shared with the other client
 * tests.
 */
package org.test.finger_bearer.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;
import org.test.finger_bearer.entity.FingerBearerEntity;

/** J20: one frame shows what each renderer draws, entities, hands and hotbar alike. */
class ClientRenderingTest {
    /** The boss summoned last. */
    static FingerBearerEntity boss() {
        // reduce((a, b) -> b) keeps the last boss in the level's iteration order. It throws if
        // there is no boss.
        return Game.HOST.level.entities().stream().filter(FingerBearerEntity.class::isInstance).map(FingerBearerEntity.class::cast).reduce((a, b) -> b).orElseThrow();
    }

    static void has(String out, String regex) {
        // find() looks for the pattern anywhere, not a full match. The failure text is built only
        // when the check fails.
        assertTrue(Pattern.compile(regex).matcher(out).find(), () -> "no «" + regex + "» in\n" + out);
    }

    @Test
    void j20EachRendererDraws() {
        Game.run("fill -30 -1 -30 30 -1 30 stone", "give bearers_grasp", "give raw_energy", "summon finger_bearer 0 0 12",
                "summon charged_arrow 2 1 4", "summon cursed_impact -2 0 6", "summon cursed_explosion 0 0 24", "tick");
        boss().startSling(Game.HOST.player);
        // A second boss is summoned, so boss() now returns it and the orbs start on it, while the
        // first boss keeps its sling.
        Game.run("summon finger_bearer -8 0 10", "tick");
        boss().startOrbs(Game.HOST.player);
        String out = Game.run("tick 20", "render");
        has(out, "\\(FingerBearerRenderer\\): entity_cutout_no_cull 48, finger_bearer_ultimate_energy \\d+");
        // 3 shells * 72 quads * 4 vertices per quad = 864.
        has(out, "\\(CursedOrbRenderer\\): finger_bearer_ultimate_energy 864"); // three shells of 72 quads
        has(out, "\\(ChargedArrowRenderer\\): finger_bearer_ultimate_energy \\d+");
        has(out, "\\(CursedImpactRenderer\\): solid \\d+");
        has(out, "\\(CursedExplosionRenderer\\): finger_bearer_ultimate_energy \\d+, finger_bearer_ultimate_mist \\d+");
        has(out, "hand MAIN_HAND finger_bearer:bearers_grasp \\(event cancelled, drawn by its handler\\): entity_cutout_no_cull 48, entity_translucent 24");
        has(out, "hotbar 1 \\(selected\\) finger_bearer:bearers_grasp: entity_cutout_no_cull 24");
        has(out, "hotbar 2 finger_bearer:raw_energy: entity_translucent 24");
        // Switches to third person for one frame and back, so the player model itself is drawn.
        String third = Game.run("view third", "render", "view first");
        has(third, "\\(PlayerRenderer\\): entity_cutout_no_cull 312"); // 12 parts and the grasp on the arm
    }
}
