/*
 * Pushes two kinds of client-side combat effects from the server: a slide of the receiving player
 * and a grasp tied to an entity id. register binds SlidePacket to index 0 and GraspPacket to index
 * 1, both server to client. Each handler forwards the decoded record to its client effects class
 * on the main thread. slide targets one player, while grasp goes to every client tracking the
 * player and, for a ServerPlayer, to that player as well.
 */
package org.test.finger_bearer.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.test.finger_bearer.client.GraspClientEffects;
import org.test.finger_bearer.client.PlayerSlideEffects;

public final class CombatNetwork {
    private static final String VERSION = "2";
    /**
     * Both acceptance checks compare against VERSION, so peers built with a different value are
     * refused on this channel.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("finger_bearer", "combat"), () -> VERSION, VERSION::equals, VERSION::equals);

    private CombatNetwork() {}

    public static void register() {
        CHANNEL.messageBuilder(SlidePacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SlidePacket::encode).decoder(SlidePacket::decode).consumerMainThread(SlidePacket::handle).add();
        CHANNEL.messageBuilder(GraspPacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(GraspPacket::encode).decoder(GraspPacket::decode).consumerMainThread(GraspPacket::handle).add();
    }

    public static void slide(ServerPlayer player, double x, double z, double speed, int duration) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SlidePacket(x, z, speed, duration));
    }

    public static void grasp(Player player, int duration, InteractionHand hand) {
        // The id comes from player.m_19879_() and is what GraspClientEffects receives as entityId.
        GraspPacket packet = new GraspPacket(player.m_19879_(), duration, hand);
        // Only a ServerPlayer gets the packet itself, through TRACKING_ENTITY_AND_SELF. Any other
        // Player reaches only the clients tracking it.
        if (player instanceof ServerPlayer) {
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), packet);
        } else {
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> player), packet);
        }
    }

    public record GraspPacket(int entityId, int duration, InteractionHand hand) {
        /**
         * The order is entityId, then duration, then the hand enum. decode must read the same
         * three values in that order and passes InteractionHand.class to rebuild the enum.
         */
        private void encode(FriendlyByteBuf b) { b.m_130130_(entityId); b.m_130130_(duration); b.m_130068_(hand); }

        private static GraspPacket decode(FriendlyByteBuf b) {
            return new GraspPacket(b.m_130242_(), b.m_130242_(), b.m_130066_(InteractionHand.class));
        }

        private void handle(Supplier<NetworkEvent.Context> ctx) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> GraspClientEffects.receive(this));
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Carries x and z plus speed and a duration. encode writes the three doubles before duration,
     * and decode reads them back in the same order.
     */
    public record SlidePacket(double x, double z, double speed, int duration) {
        private void encode(FriendlyByteBuf b) {
            b.writeDouble(x); b.writeDouble(z); b.writeDouble(speed); b.m_130130_(duration);
        }

        private static SlidePacket decode(FriendlyByteBuf b) {
            return new SlidePacket(b.readDouble(), b.readDouble(), b.readDouble(), b.m_130242_());
        }

        private void handle(Supplier<NetworkEvent.Context> ctx) {
            // The effect runs only on the client dist, but setPacketHandled(true) is set either
            // way, so the message is always marked handled.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> PlayerSlideEffects.receive(this));
            ctx.get().setPacketHandled(true);
        }
    }
}
