/*
 * Runs the client side of an arena fight from StatePackets, which receive copies into static
 * fields that all the handlers share. The client tick ages the intro, fades music out after death,
 * a stale server or a world change, and drops tracks that have stopped. While the camera armor
 * stand exists, the render tick moves it along a scripted sequence of shots. The input, hand, FOV,
 * interaction and GUI handlers read the non-null camera as "intro running" and suppress or replace
 * normal play. Music tracks fade by following their own volume envelope.
 */
package org.test.finger_bearer.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.arena.ArenaFaceCamera;
import org.test.finger_bearer.arena.ArenaFrame;
import org.test.finger_bearer.arena.ArenaIntroduction;
import org.test.finger_bearer.arena.ArenaProgress;
import org.test.finger_bearer.entity.FingerBearerEntity;
import org.test.finger_bearer.network.ArenaNetwork;
import org.test.finger_bearer.sound.FingerBearerSounds;

/**Client-only arena presentation: arena music, the intro camera and its letterbox, all driven by
 the state packets received from the server. */

@Mod.EventBusSubscriber(modid = "finger_bearer", value = Dist.CLIENT)
public final class ArenaClientEffects {
    /**
     * Holds the live music instances. One track can be fading out while another fades in.
     */
    private static final List<ArenaTrack> TRACKS = new ArrayList<>();
    private static UUID arena;
    private static UUID bossId;
    private static int selectedMusic;
    /**
     * A value of -1 means no intro. Otherwise it counts ticks from the value the server sent.
     */
    private static int introTick = -1;
    private static int rotation;
    private static Vec3 center = Vec3.f_82478_;
    /**
     * Game time of the last packet, checked against a timeout of 100 ticks.
     */
    private static long lastPacket;
    /**
     * The level that was current at the last packet. A different level triggers reset.
     */
    private static Level world;
    private static ArmorStand camera;
    private static Entity previousCamera;
    private static CameraType previousPerspective;
    /**
     * Set by captureFace. It is trusted only while the boss's tick count is at most 2 past
     * faceTick.
     */
    private static ArenaFaceCamera.Face renderedFace;
    private static int faceTick;

    private ArenaClientEffects() {}

    /**
     * Ignored unless the intro camera is active and the bearer is the boss named in the packet.
     */
    static void captureFace(FingerBearerEntity bearer, ArenaFaceCamera.Face face) {
        if (camera == null || !bearer.m_20148_().equals(bossId)) return;
        renderedFace = face;
        faceTick = bearer.f_19797_;
    }

    public static void receive(ArenaNetwork.StatePacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // A stop packet (music 0) from a different arena is ignored, so it cannot cut off the
        // arena now playing.
        if (packet.music() == 0 && arena != null && !arena.equals(packet.arena())) return;
        arena = packet.arena();
        world = mc.f_91073_;
        lastPacket = mc.f_91073_.m_46467_();
        selectedMusic = packet.music();
        if (selectedMusic != 0) mc.m_91397_().m_120186_();
        // The selected track fades in and every other track fades out.
        for (ArenaTrack t : TRACKS) t.target = t.number == selectedMusic ? 1.0F : 0.0F;
        // A new instance starts only when no unstopped track with this number exists. A track that
        // was fading out simply turns back toward full volume.
        if (selectedMusic != 0 && TRACKS.stream().noneMatch(t -> t.number == selectedMusic && !t.m_7801_())) {
            ArenaTrack t = new ArenaTrack(selectedMusic);
            TRACKS.add(t);
            mc.m_91106_().m_120367_(t);
        }

        introTick = packet.intro();
        center = packet.center();
        bossId = packet.boss();
        rotation = packet.rotation();
        // startCamera does nothing if a camera already exists, so repeated packets keep the camera
        // view that was saved first.
        if (introTick >= 0) startCamera();
        else endCamera();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Running only in the END phase makes the intro counter advance once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Leaving the world or switching levels stops every track at once and clears the arena
        // state.
        if (mc.f_91073_ == null || mc.f_91074_ == null || (world != null && world != mc.f_91073_)) {
            reset();
            return;
        }

        // Death, or more than 100 game ticks (5 seconds at 20 ticks per second) with no packet,
        // fades the music and ends the intro, while the arena id is kept.
        if (arena != null && (mc.f_91074_.m_21224_() || mc.f_91073_.m_46467_() - lastPacket > 100L)) {
            selectedMusic = 0;
            TRACKS.forEach(t -> t.target = 0.0F);
            introTick = -1;
            endCamera();
        }

        if (!TRACKS.isEmpty()) mc.m_91397_().m_120186_();
        TRACKS.removeIf(AbstractTickableSoundInstance::m_7801_);
        // While the game is paused, the intro does not advance.
        if (mc.m_91104_()) return;

        // The intro ends once the counter reaches ArenaProgress.INTRO_TICKS.
        if (introTick >= 0 && ++introTick >= ArenaProgress.INTRO_TICKS) {
            introTick = -1;
            endCamera();
        }
    }

    @SubscribeEvent
    public static void blockVanillaMusic(PlaySoundEvent event) {
        // While any arena track is live, every other MUSIC sound is cancelled by replacing it with
        // null.
        if (!TRACKS.isEmpty() && event.getSound() != null
                && event.getSound().m_8070_() == SoundSource.MUSIC
                && !(event.getSound() instanceof ArenaTrack))
            event.setSound(null);
    }

    /**
     * Saves the current view entity and perspective, then views through a client-only armor stand
     * at center in first person.
     */
    private static void startCamera() {
        Minecraft mc = Minecraft.m_91087_();
        if (camera != null || mc.f_91073_ == null) return;
        previousCamera = mc.m_91288_();
        previousPerspective = mc.f_91066_.m_92176_();
        camera = new ArmorStand(mc.f_91073_, center.f_82479_, center.f_82480_, center.f_82481_);
        camera.m_6842_(true);
        camera.m_20242_(true);
        camera.f_19794_ = true;
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        mc.m_91118_(camera);
    }

    private static void endCamera() {
        renderedFace = null;
        if (camera == null) return;
        Minecraft mc = Minecraft.m_91087_();
        // Falls back to the local player when the saved view entity is null, was removed, or
        // belongs to another level.
        mc.m_91118_(previousCamera == null || previousCamera.m_213877_()
                || previousCamera.m_9236_() != mc.f_91073_ ? mc.f_91074_ : previousCamera);
        if (previousPerspective != null) mc.f_91066_.m_92157_(previousPerspective);
        camera = null;
        previousCamera = null;
        previousPerspective = null;
    }

    /**
     * Unlike the timeout path, this stops tracks immediately with no fade.
     */
    private static void reset() {
        Minecraft mc = Minecraft.m_91087_();
        for (ArenaTrack t : TRACKS) mc.m_91106_().m_120399_(t);
        TRACKS.clear();
        introTick = -1;
        selectedMusic = 0;
        arena = null;
        world = null;
        bossId = null;
        endCamera();
    }

    @SubscribeEvent
    public static void render(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START || camera == null || introTick < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            reset();
            return;
        }

        // The partial tick makes the camera move smoothly between game ticks.
        float t = introTick + event.renderTickTime;
        Entity boss = null;
        if (bossId != null)
            for (Entity e : mc.f_91073_.m_104735_())
                if (bossId.equals(e.m_20148_())) {
                    boss = e;
                    break;
                }
        // Each rotation step is a quarter turn, so rotation 1 gives a base angle of π/2.
        double base = rotation * Math.PI / 2.0D;
        // The captured face is used only if the boss is present and was seen within the last 2
        // ticks. Otherwise a fallback face is built from the boss position, or from center when
        // there is no boss.
        ArenaFaceCamera.Face face = boss != null && renderedFace != null
                && boss.f_19797_ - faceTick >= 0 && boss.f_19797_ - faceTick <= 2
                ? renderedFace : ArenaFaceCamera.fallback(boss == null
                ? center : boss.m_20318_(event.renderTickTime), base);

        Vec3 target;
        Vec3 eye;
        if (t < 52.0F) {                               // Slow push in below the bulb.
            float progress = ArenaIntroduction.ease(t / 48.0F);
            double distance = 8.5D - progress * 0.8D;
            target = center.m_82549_(ArenaFrame.BULB.m_82546_(ArenaFrame.CENTER)
                    .m_82524_((float)-base)).m_82520_(0, 2.4D, 0);
            eye = target.m_82520_(Math.cos(base + 0.03D) * distance,
                    -2.7D + progress * 0.3D, Math.sin(base + 0.03D) * distance);
        } else if (t < 76.0F) {                        // Follow the boss dropping to the floor.
            // For example, at t=64 progress is 0.5, the distance is 7.6, and without a boss the
            // target height is 17·0.75+1.25 = 14.0 above center.
            float progress = Mth.m_14036_((t - 52.0F) / 24.0F, 0, 1);
            target = boss == null
                    ? center.m_82520_(0, 17.0F * (1.0F - progress * progress) + 1.25D, 0)
                    : boss.m_20318_(event.renderTickTime).m_82520_(0, 1.25D, 0);
            double distance = 8.0D - progress * 0.8D;
            eye = target.m_82520_(Math.cos(base + 0.95D) * distance,
                    0.3D, Math.sin(base + 0.95D) * distance);
        } else if (t < 116.0F) {                       // Hold on the arena centre.
            target = center.m_82520_(0, 1.25D, 0);
            eye = target.m_82520_(Math.cos(base + 0.95D) * 7.2D,
                    0.3D, Math.sin(base + 0.95D) * 7.2D);
        } else if (t < 140.0F) {                       // Swing from the centre to the face.
            // The angle offset eases from 0.95 to 0.08 and the distance from 7.2 to 3.6. These
            // match the hold and close-up shots, so the view does not jump at t=116 or t=140.
            float progress = ArenaIntroduction.ease((t - 116.0F) / 24.0F);
            double horizontal = base + Mth.m_14139_(progress, 0.95D, 0.08D);
            double distance = Mth.m_14139_(progress, 7.2D, 3.6D);
            target = center.m_82520_(0, 1.25D, 0).m_165921_(face.center(), progress);
            eye = target.m_82520_(Math.cos(horizontal) * distance,
                    Mth.m_14139_(progress, 0.3D, -0.12D),
                    Math.sin(horizontal) * distance);
        } else if (t < 150.0F) {                       // Close-up of the face.
            target = face.center();
            eye = target.m_82520_(Math.cos(base + 0.08D) * 3.6D,
                    -0.12D, Math.sin(base + 0.08D) * 3.6D);
        } else {                                       // Pull back from the face.
            float progress = ArenaIntroduction.ease((t - 180.0F) / 20.0F);
            target = face.center();
            eye = face.eye(1.35D + progress * 3.0F);
        }

        // A clip from the target out to the eye finds any wall between them. On a hit, the eye
        // moves to the hit point plus 0.25 toward the target, keeping it outside the block.
        BlockHitResult collision = mc.f_91073_.m_45547_(new ClipContext(target, eye,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, camera));
        if (collision.m_6662_() == HitResult.Type.BLOCK)
            eye = collision.m_82450_().m_82549_(target.m_82546_(eye).m_82541_().m_82490_(0.25D));
        Vec3 look = target.m_82546_(eye);
        // The constant converts radians to degrees, and subtracting 90 matches Minecraft's yaw.
        // Looking along +z gives atan2(1,0)=90°, which becomes yaw 0.
        float yaw = (float)(Mth.m_14136_(look.f_82481_, look.f_82479_) * 57.2957763671875D) - 90;
        // The sign is negated so that looking upward gives a negative pitch.
        float pitch = (float)(-Mth.m_14136_(look.f_82480_, look.m_165924_()) * 57.2957763671875D);
        // The eye height is subtracted so the stand's eye, not its feet, lands on the computed
        // point.
        camera.m_7678_(eye.f_82479_, eye.f_82480_ - camera.m_20192_(), eye.f_82481_, yaw, pitch);
        // The previous-position and rotation fields are set equal to the new values, so rendering
        // has nothing to interpolate from the last frame.
        camera.f_19854_ = camera.m_20185_();
        camera.f_19855_ = camera.m_20186_();
        camera.f_19856_ = camera.m_20189_();
        camera.f_19859_ = yaw;
        camera.f_19860_ = pitch;
        camera.f_20885_ = camera.f_20886_ = camera.f_20883_ = camera.f_20884_ = yaw;
    }

    @SubscribeEvent
    public static void movement(MovementInputUpdateEvent event) {
        if (camera == null) return;
        var input = event.getInput();
        // While the camera is active, all movement input is cleared so the player stays still.
        input.f_108567_ = input.f_108566_ = 0;
        input.f_108568_ = input.f_108569_ = input.f_108570_ = input.f_108571_ = false;
        input.f_108572_ = input.f_108573_ = false;
    }

    @SubscribeEvent
    public static void lens(ViewportEvent.ComputeFov event) {
        if (camera == null || !event.usedConfiguredFov()) return;
        // This uses the integer introTick, not the partial t used for the shots.
        float progress = ArenaIntroduction.ease((introTick - 180) / 20.0F);
        // The FOV stays at 60 before tick 150. After that it blends between 42 and 60 by the same
        // eased pull-back progress as the final shot.
        event.setFOV(introTick < 150 ? 60.0D : Mth.m_14179_(progress, 42, 60));
    }

    @SubscribeEvent
    public static void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        if (camera != null) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    /** Runs ahead of other hand renderers, so the intro camera shows no first-person hands. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void hands(RenderHandEvent event) {
        if (camera != null) event.setCanceled(true);
    }

    /**
     * Drawn before the HUD, which the cancel then skips. Hiding the whole GUI instead would skip
     * this event too.
     */
    @SubscribeEvent
    public static void letterbox(RenderGuiEvent.Pre event) {
        if (camera == null) return;
        event.setCanceled(true);
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();
        // Each bar is a tenth of the window height, but at least 16. A height of 1080 gives 108,
        // and a height of 120 gives 16.
        int bar = Math.max(16, height / 10);
        event.getGuiGraphics().m_280509_(0, 0, width, bar, 0xFF000000);
        event.getGuiGraphics().m_280509_(0, height - bar, width, height, 0xFF000000);
    }

    /**
     * A looping, unattenuated music instance that starts silent. Its volume follows an envelope
     * moving toward target.
     */
    private static final class ArenaTrack extends AbstractTickableSoundInstance {
        final int number;
        float envelope;
        float target = 1.0F;

        ArenaTrack(int number) {
            super(number == 1 ? FingerBearerSounds.MUSIC_WAVES.get()
                            : FingerBearerSounds.MUSIC_BOSS.get(),
                    SoundSource.MUSIC, RandomSource.m_216327_());
            this.number = number;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119582_ = true;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
            // Volume starts at 0, so the track fades in through m_7788_.
            this.f_119573_ = 0.0F;
        }

        @Override
        public boolean m_7784_() {
            return true;
        }

        @Override
        public void m_7788_() {
            // The envelope moves toward target by 0.025 per tick, so a full fade takes 40 ticks.
            envelope = Mth.m_14121_(envelope, target, 0.025F);
            // Music dips to 0.55 during intro ticks 148–174.
            float voice = introTick >= 148 && introTick <= 174 ? 0.55F : 1.0F;
            this.f_119573_ = 0.85F * envelope * voice;
            // Once the track has faded out fully it stops itself, and the client tick then removes
            // it from TRACKS.
            if (target == 0 && envelope <= 0) m_119609_();
        }
    }
}
