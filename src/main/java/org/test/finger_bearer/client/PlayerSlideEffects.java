/*
 * Drives one client-side slide at a time from static state. receive starts it from a server
 * SlidePacket, or ends it when the duration is zero or less. While it lasts, tick sets the stored
 * player's horizontal motion to the packet's x and z times SlideKnockback.speedAt(speed, age), and
 * input zeroes two movement values and clears a flag. Ending in tick, input or receive first
 * zeroes horizontal motion through brake; logout only resets the fields.
 */
package org.test.finger_bearer.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.effect.SlideKnockback;
import org.test.finger_bearer.network.CombatNetwork;

/** Locks sliding players in their launch direction. */
@Mod.EventBusSubscriber(modid = "finger_bearer", value = Dist.CLIENT)
public final class PlayerSlideEffects {
    /**
     * Set together with slide by receive and nulled together by clear; tick and input ignore any
     * other player.
     */
    private static LocalPlayer slidingPlayer;
    private static CombatNetwork.SlidePacket slide;
    /**
     * Counts ticks of motion applied: each driving tick uses it and then increments it, so a
     * duration of 5 moves the player at ages 0 to 4 and stops on the sixth tick.
     */
    private static int age;

    private PlayerSlideEffects() {}

    public static void receive(CombatNetwork.SlidePacket packet) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (packet.duration() <= 0) {
            if (slidingPlayer != null && slide != null) brake(slidingPlayer);
            clear();
            return;
        }
        // A positive packet that arrives before a player exists is dropped and leaves any current
        // slide as it was.
        if (player == null) return;
        slidingPlayer = player;
        slide = packet;
        age = 0;
        // Keeps the horizontal motion and re-adds the vertical part capped at 0.08, so 0.3 becomes
        // 0.08 while -0.5 passes through unchanged.
        player.m_20256_(player.m_20184_().m_82542_(1.0D, 0.0D, 1.0D)
                .m_82520_(0.0D, Math.min(0.08D, player.m_20184_().f_82480_), 0.0D));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the start phase of the stored player's own tick drives the slide.
        if (event.phase != TickEvent.Phase.START || slide == null || event.player != slidingPlayer) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (slidingPlayer != minecraft.f_91074_ || slidingPlayer.m_9236_() != minecraft.f_91073_
                || !slidingPlayer.m_6084_() || slidingPlayer.m_20159_() || slidingPlayer.m_20072_()
                || slidingPlayer.m_20077_() || slidingPlayer.m_5833_() || slidingPlayer.m_150110_().f_35935_
                || minecraft.f_91066_.f_92090_.m_90857_() || age >= slide.duration()) {
            brake(slidingPlayer);
            clear();
            return;
        }

        double speed = SlideKnockback.speedAt(slide.speed(), age++);
        slidingPlayer.m_20334_(slide.x() * speed, slidingPlayer.m_20184_().f_82480_,
                slide.z() * speed);
        slidingPlayer.m_6858_(false);
    }

    @SubscribeEvent
    public static void input(MovementInputUpdateEvent event) {
        if (slide == null || event.getEntity() != slidingPlayer) return;
        Input input = event.getInput();
        if (input.f_108573_) {
            brake(slidingPlayer);
            clear();
            return;
        }
        input.f_108567_ = 0.0F;
        input.f_108566_ = 0.0F;
        input.f_108572_ = false;
    }

    private static void brake(LocalPlayer player) {
        player.m_20334_(0.0D, player.m_20184_().f_82480_, 0.0D);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    private static void clear() {
        slide = null;
        slidingPlayer = null;
        age = 0;
    }
}
