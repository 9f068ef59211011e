/*
 * Checks the client-side effects that the rendering tests rely on, one at a time. draw renders a
 * boss's client copy into fresh recording buffers, so vertex colour, alpha and light can be read
 * back. shakenAt posts the Forge camera-angle event for a camera at a chosen point and reports
 * whether any handler moved the angles. These tests share the world with the other tests, so they
 * leave the boss in a normal state when they finish.
 */
package org.test.finger_bearer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.test.finger_bearer.client.ClientRenderingTest.boss;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RecordingVertexConsumer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;
import org.test.finger_bearer.entity.CursedExplosionEntity;
import org.test.finger_bearer.entity.FingerBearerEntity;

/** The rules J20 and J21 rest on: the intro veil's fade, afterimage alpha over the trail, the shake's reach. */
class ClientRulesTest {
    /** The client copy of a server entity, drawn once at partial tick 1 into fresh buffers. */
    static MultiBufferSource.BufferSource draw(Entity server) {
        // The client entity is found by the server entity's numeric id, so the server entity must
        // already have been synced with at least one tick.
        Entity copy = Game.HOST.clientLevel.m_6815_(server.m_19879_());
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Packed light 15 << 20 is sky light 15 and block light 0, so any other light value read
        // back was set by the renderer itself.
        Game.HOST.mc.m_91290_().m_114382_(copy).m_7392_(copy, 0, 1.0F, new PoseStack(), buffers, 15 << 20);
        return buffers;
    }

    static FingerBearerEntity client(FingerBearerEntity server) { return (FingerBearerEntity) Game.HOST.clientLevel.m_6815_(server.m_19879_()); }

    @Test
    void veilBlackensTheBossAtFullBrightAndFadesOverTenLandingTicks() {
        Game.run("fill -30 -1 -30 30 -1 30 stone", "summon finger_bearer 0 0 12", "tick");
        FingerBearerEntity boss = boss();
        boss.beginArenaIntroduction();
        boss.m_6842_(false); // shown under its veil, as the arena does
        Game.run("tick");
        RecordingVertexConsumer model = draw(boss).recorders().get("entity_cutout_no_cull");
        // The veil draws the model fully black but opaque.
        assertEquals(0, model.lastRed());
        assertEquals(255, model.lastAlpha());
        // Full brightness on both channels, overriding the sky-only light that draw passes.
        assertEquals(0xF000F0, model.lastLight());
        boss.startArenaLanding();
        Game.run("tick 4"); // landing tick 4, drawn at partial 1: veil 1 - 5/10
        // 255 * 0.5 = 127.5, truncated to 127.
        assertEquals(127, draw(boss).recorders().get("entity_cutout_no_cull").lastRed());
        Game.run("tick 5"); // veil gone
        assertEquals(255, draw(boss).recorders().get("entity_cutout_no_cull").lastRed());
        // Ends the intro state so the boss does not carry it into later tests.
        boss.finishArenaIntroduction();
    }

    @Test
    void afterimagesFadeAsPointThreeTimesTheSquareOfWhatIsLeftOfEightTicks() {
        Game.run("fill -30 -1 -30 30 -1 30 stone", "summon finger_bearer 5 0 12", "tick");
        FingerBearerEntity boss = boss();
        FingerBearerEntity copy = client(boss);
        // Clears the client trail so only the samples recorded next are drawn.
        copy.getDashTrail().samples().clear();
        copy.getDashTrail().tick(copy.m_20182_().m_82520_(0, 0, -2), copy.m_20182_(), 0, copy.f_19797_, true);
        RecordingVertexConsumer ghosts = draw(boss).recorders().get("finger_bearer_dash_afterimage");
        assertEquals(2 * 48, ghosts.vertices()); // two samples, the whole model each
        // Worked example: 0.30 * (7/8)^2 * 255 = 58.57, truncated to 58.
        assertEquals((int) (0.30F * 7 / 8 * 7 / 8 * 255), ghosts.lastAlpha()); // 1 tick old at partial 1
        copy.f_19797_ += 3;
        // Three more ticks make the sample four ticks old at partial 1: (4/8)^2 = 0.25, and 0.30 *
        // 0.25 * 255 = 19.
        assertEquals((int) (0.30F * 0.25F * 255), draw(boss).recorders().get("finger_bearer_dash_afterimage").lastAlpha());
        copy.f_19797_ += 4;
        // At eight ticks old nothing is left of the trail, and no afterimage buffer is opened at
        // all.
        assertFalse(draw(boss).recorders().containsKey("finger_bearer_dash_afterimage"));
    }

    static boolean shakenAt(Vec3 camera, float partial) {
        Camera view = new Camera();
        view.set(camera, 0, 0);
        ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(view, partial, 0, 0, 0);
        MinecraftForge.EVENT_BUS.post(event);
        // All three angles start at 0, so any non-zero angle means a shake handler changed them.
        return event.getYaw() != 0 || event.getPitch() != 0 || event.getRoll() != 0;
    }

    @Test
    void shakeReachesTwentyFourBlocksFromACasterAndFortyTwoFromABlastYoungerThanTwentySixTicks() {
        // The player is placed well away from the boss so that only shakenAt's camera position
        // matters.
        Game.run("fill -30 -1 -30 30 -1 30 stone", "summon finger_bearer -5 0 12", "tp 0 0 -20", "tick");
        FingerBearerEntity boss = boss();
        boss.m_21153_(boss.m_21233_() * 0.4F);
        Game.run("tick");
        boss.startUltimate(Game.HOST.player);
        Game.run("tick 44"); // fully charged, not yet released
        Vec3 caster = boss.m_20182_();
        // 23.5 blocks from the caster is within its 24-block reach, and 24.5 blocks is beyond it.
        assertTrue(shakenAt(caster.m_82520_(23.5, 0, 0), 0));
        assertFalse(shakenAt(caster.m_82520_(24.5, 0, 0), 0));
        Game.run("tick"); // released
        Entity blast = Game.HOST.level.entities().stream().filter(CursedExplosionEntity.class::isInstance).findFirst().orElseThrow();
        Game.run("tick"); // on the client; the boss no longer charges
        Entity copy = Game.HOST.clientLevel.m_6815_(blast.m_19879_());
        // The age is set directly on the client copy, which is the entity the shake handler reads.
        copy.f_19797_ = 25;
        // At age 25 the blast reaches 41 blocks but not 43, matching its 42-block range.
        assertTrue(shakenAt(copy.m_20182_().m_82520_(41, 0, 0), 0));
        assertFalse(shakenAt(copy.m_20182_().m_82520_(43, 0, 0), 0));
        copy.f_19797_ = 26;
        // At age 26 the blast no longer shakes, even one block away.
        assertFalse(shakenAt(copy.m_20182_().m_82520_(1, 0, 0), 0));
    }
}
