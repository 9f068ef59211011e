/*
 * Charges the boss's ultimate near the player and renders frames to check three things. The camera
 * shakes while the charge runs and after the blast. The charge sound follows the boss and is
 * stopped exactly once. The shake ends once the blast has aged.
 */
package org.test.finger_bearer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.test.finger_bearer.client.ClientRenderingTest.boss;
import static org.test.finger_bearer.client.ClientRenderingTest.has;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;
import org.test.finger_bearer.entity.FingerBearerEntity;

/** J21: near a boss charging its ultimate and its explosion the camera shakes; the charge sound follows the boss and stops. */
class CameraShakeAudioTest {
    /**
     * Finds the first "(shake yaw pitch roll)" triple in the render output, failing the test if
     * there is none. Returns true if any of the three values is non-zero.
     */
    static boolean shaken(String out) {
        Matcher m = Pattern.compile("\\(shake ([-+][\\d.]+) ([-+][\\d.]+) ([-+][\\d.]+)\\)").matcher(out);
        assertTrue(m.find(), out);
        return Double.parseDouble(m.group(1)) != 0 || Double.parseDouble(m.group(2)) != 0 || Double.parseDouble(m.group(3)) != 0;
    }

    @Test
    void j21ShakeAndChargeSound() {
        // Stone floor under the area, the boss 12 blocks from the player, and one tick to get it
        // into the world.
        Game.run("fill -30 -1 -30 30 -1 30 stone", "summon finger_bearer 0 0 12", "tick");
        FingerBearerEntity boss = boss();
        // Health is set to 40% of maximum, with a tick run before the ultimate starts, the same
        // setup ClientRulesTest uses.
        boss.m_21153_(boss.m_21233_() * 0.4F);
        Game.run("tick");
        boss.startUltimate(Game.HOST.player);
        String charging = Game.run("tick 30", "render");
        has(charging, "\\[sound\\] finger_bearer:ultimate_charge");
        has(charging, "\\(FingerBearerRenderer\\): entity_cutout_no_cull 48, finger_bearer_ultimate_energy \\d+, solid \\d+");
        assertTrue(shaken(charging), charging);
        boss.m_6034_(1.0, 0.0, 13.0);
        // The sound's position is the boss's new position, 1.5 blocks above its feet, so the sound
        // moves with the boss.
        has(Game.run("tick", "render"), "sound playing finger_bearer:ultimate_charge volume [\\d.]+ pitch [\\d.]+ at \\(1\\.00, 1\\.50, 13\\.00\\)");
        // 30 + 1 + 15 = 46 ticks after the start, past the release that ClientRulesTest sees on
        // tick 45.
        String released = Game.run("tick 15", "render");
        assertFalse(released.contains("sound playing finger_bearer:ultimate_charge"), released);
        assertEquals(1, Game.HOST.mc.m_91106_().stopped().stream().filter(s -> s.m_7904_().toString().equals("finger_bearer:ultimate_charge")).count());
        has(released, "\\(CursedExplosionRenderer\\): finger_bearer_ultimate_energy \\d+");
        assertTrue(shaken(released), released);
        // 30 more ticks take the blast past the 26-tick age at which its shake stops, and the
        // charge shake has already ended.
        String after = Game.run("tick 30", "render");
        assertFalse(shaken(after), after);
    }
}
