/*
 * Checks the slide that follows a punch or a started knockback. A static Forge listener records
 * every hurt event as "id source amount", so the tests can look for slide_collision damage. The
 * list is filled once per class load and grows across both tests, so the checks look for matching
 * entries rather than counting them. Walls are built from stone fills, and wall_crash sounds and
 * damage are read from console output.
 */
package org.test.finger_bearer.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;
import org.test.finger_bearer.entity.FingerBearerEntity;

/** J8: a punched mob slides 14 ticks, a player 28 on its client; a wall stops either with slide_collision damage and wall_crash. */
class KnockbackSlideTest {
    private static final List<String> HURT = new ArrayList<>();
    static { MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> HURT.add(e.getEntity().m_19879_() + " " + e.getSource().m_19385_() + " " + e.getAmount())); }

    static LivingEntity summon(String line) {
        return (LivingEntity) Game.HOST.level.m_6815_(Game.summon(line));
    }

    @Test
    void mobAndPlayerSlideIntoWalls() {
        // Floor from z -8 to 20, with walls at z 14 and z -8 and the player between them at z 0.5,
        // holding the grasp.
        Game.run("fill -3 -1 -8 3 -1 20 stone", "fill -3 0 14 3 3 14 stone", "fill -3 0 -8 3 3 -8 stone", "tp 0.5 0 0.5", "give bearers_grasp");
        LivingEntity zombie = summon("summon minecraft:zombie 0.5 0 5.5");
        String out = Game.run("use");
        // Where it stands on the tick of the crash (its face at z 13.7), less the step its own AI may take back toward the player that tick.
        for (int tick = 0; tick < 25 && !out.contains("wall_crash"); tick++) out += Game.run("tick");
        assertTrue(out.contains("[sound] finger_bearer:punch_impact") && out.contains("[sound] finger_bearer:wall_crash"), out);
        assertEquals(13.55, zombie.m_20189_(), 0.16, "stopped at the wall");
        Game.run("tick 5");
        // Five extra ticks let the crash damage fire the hurt event before it is checked.
        assertTrue(HURT.contains(zombie.m_19879_() + " finger_bearer.slide_collision 6.0"), HURT::toString);
        // A player slid toward a wall 7 blocks behind: its client carries it there and the server's crash hurts it.
        ((Mob) zombie).m_21557_(true);
        Game.run("tp 0.5 0 0.5", "tick");
        // Slides the player toward the wall at z -8 with strength 1.0, with the zombie as the
        // attacker.
        SlideKnockback.start(Game.HOST.player, new Vec3(0, 0, -1), 1.0, zombie);
        out = Game.run("tick 20");
        // The client player, not the server one, must have travelled past z -6.5.
        assertTrue(out.contains("[sound] finger_bearer:wall_crash") && Game.HOST.localPlayer.m_20189_() < -6.5, out);
        assertTrue(HURT.stream().anyMatch(h -> h.startsWith(Game.HOST.player.m_19879_() + " finger_bearer.slide_collision")), HURT::toString);
    }

    @Test
    void wallDamageIsFourPlusFourTimesSpeedScaledForTheBoss() {
        // A floor with a wall whose face is at z 0.
        Game.run("fill 30 -1 -3 36 -1 3 stone", "fill 30 0 -1 36 3 -1 stone");
        Mob zombie = (Mob) summon("summon minecraft:zombie 33.5 0 3.5"), boss = (Mob) summon("summon finger_bearer 60 0 60");
        zombie.m_21557_(true); boss.m_21557_(true);
        for (LivingEntity attacker : new LivingEntity[]{zombie, boss}) {
            // z 0.31 puts the player's 0.3 half-width 0.01 from the wall face. The 20 ticks let
            // the player settle between passes.
            Game.run("tp 33.5 0 0.31", "tick 20");
            // Health is reset to 20 each pass, so the drop measures only this crash.
            Game.HOST.player.m_21153_(20.0F);
            SlideKnockback.start(Game.HOST.player, new Vec3(0, 0, -1), 1.85, attacker); // flush against the wall: it crashes at age 1
            Game.run("tick");
            // The boss's crash damage is 0.75 times its encounter damage scale. A plain mob's is
            // unscaled.
            double scale = attacker == boss ? 0.75 * ((FingerBearerEntity) boss).getEncounterDamageScale() : 1.0;
            // Expected health is 20 - (4 + 4 * speed at age 1) * scale, within 0.01.
            assertEquals(20.0 - (4.0 + 4.0 * SlideKnockback.speedAt(1.85, 1)) * scale, Game.HOST.player.m_21223_(), 0.01);
        }
    }
}
