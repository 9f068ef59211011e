/*
 * Keeps the local player moving straight up for a few ticks after a launch packet. `receive`
 * rejects bad packets, caps the speed at 9 and the burst at 6 ticks, and applies the first push at
 * once. The tick handler repeats the push at the START phase of that player's ticks, until the
 * count runs out, a player check fails, or a ceiling is hit. Logging out clears the shared static
 * state.
 */
package org.test.finger_bearer.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.network.IjichiNetwork;

@Mod.EventBusSubscriber(modid = "finger_bearer", value = Dist.CLIENT)
public final class IjichiLaunchEffects {
    private static LocalPlayer traveler;
    private static double speed;
    private static int remaining;

    private IjichiLaunchEffects() {
    }

    public static void receive(IjichiNetwork.LaunchPacket packet) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // A non-finite, zero or negative speed, or a burst of zero or less, is ignored and leaves
        // any running launch untouched.
        if (player == null || !Double.isFinite(packet.speed()) || packet.speed() <= 0D || packet.burstTicks() <= 0) return;
        traveler = player;
        speed = Math.min(9D, packet.speed());
        remaining = Math.min(6, packet.burstTicks());
        player.m_20334_(0D, speed, 0D);
        player.f_19789_ = 0F;
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the START phase for the exact player object stored by receive is handled.
        if (event.phase != TickEvent.Phase.START || event.player != traveler) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (remaining <= 0 || traveler != minecraft.f_91074_ || traveler.m_9236_() != minecraft.f_91073_ || !traveler.m_6084_() || traveler.m_20159_() || traveler.m_5833_()) {
            clear();
            return;
        }
        // Stop the launch when hitting a ceiling mid-air
        if (traveler.f_19863_ && !traveler.m_20096_()) {
            clear();
            return;
        }
        traveler.m_20334_(0D, speed, 0D);
        traveler.f_19789_ = 0F;
        // The counter drops after each push, so a burst of 6 gives up to 6 more pushes after the
        // one in receive.
        remaining--;
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    private static void clear() {
        // Dropping the reference also stops the tick handler from matching any player.
        traveler = null;
        remaining = 0;
    }
}
