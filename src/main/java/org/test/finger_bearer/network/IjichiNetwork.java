/*
 * Carries the Ijichi NPC dialogue in both directions and a one-way launch effect. The server
 * opens, refreshes and closes a client dialogue screen with DialoguePacket, building open and
 * update states from the NPC and the player's IjichiReputation. The client answers with
 * ActionPacket, whose server handler looks up the NPC by UUID and calls its action method.
 * LaunchPacket tells a single client to run IjichiLaunchEffects. register must run first so that
 * indices 0, 1 and 2 are bound to these three records with their directions.
 */
package org.test.finger_bearer.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.test.finger_bearer.client.IjichiDialogueScreen;
import org.test.finger_bearer.client.IjichiLaunchEffects;
import org.test.finger_bearer.entity.IjichiEntity;
import org.test.finger_bearer.npc.IjichiReputation;

public final class IjichiNetwork {
    /**
     * Both sides accept only the protocol string "3" for this channel.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("finger_bearer", "ijichi"), () -> "3", "3"::equals, "3"::equals);

    private IjichiNetwork() {}

    public static void register() {
        CHANNEL.messageBuilder(DialoguePacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(DialoguePacket::encode).decoder(DialoguePacket::decode).consumerMainThread(DialoguePacket::handle).add();
        CHANNEL.messageBuilder(ActionPacket.class, 1, NetworkDirection.PLAY_TO_SERVER)
            .encoder(ActionPacket::encode).decoder(ActionPacket::decode).consumerMainThread(ActionPacket::handle).add();
        CHANNEL.messageBuilder(LaunchPacket.class, 2, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(LaunchPacket::encode).decoder(LaunchPacket::decode).consumerMainThread(LaunchPacket::handle).add();
    }

    public static void open(ServerPlayer player, IjichiEntity npc, UUID session) {
        // An opening state is marked initial and has zero gain and zero request. update instead
        // carries the caller's gain and request, with initial false.
        send(player, state(player, npc, session, true, 0, 0));
    }

    public static void update(ServerPlayer player, IjichiEntity npc, UUID session, int gain, int request) {
        send(player, state(player, npc, session, false, gain, request));
    }

    private static DialoguePacket state(ServerPlayer player, IjichiEntity npc, UUID session, boolean initial, int gain, int request) {
        // open is always true here. The offering flag and reputation are read from
        // IjichiReputation each time a state is built.
        return new DialoguePacket(npc.m_19879_(), npc.m_20148_(), session, true, initial, npc.dialoguePage(),
            IjichiReputation.hasOffering(player), IjichiReputation.get(player), gain, request);
    }

    public static void close(ServerPlayer player, UUID npc) {
        // A close reuses DialoguePacket with open false and the npc UUID. entityId, session and
        // the numeric fields are fixed constants, not NPC data.
        send(player, new DialoguePacket(0, npc, new UUID(0, 0), false, false, 0, false, 0, 0, 0));
    }

    private static void send(ServerPlayer player, DialoguePacket packet) {
        // Every outgoing dialogue packet passes through here. Nothing is sent when f_8906_ is null
        // or its f_9742_.m_129536_() check fails.
        if (player.f_8906_ != null && player.f_8906_.f_9742_.m_129536_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    /**
     * This short overload sends request 0, so the server-side filter lets it reach the NPC only
     * when action is negative.
     */
    public static void action(UUID npc, UUID session, int action) { action(npc, session, action, 0); }

    public static void action(UUID npc, UUID session, int action, int request) {
        // Sends from the client to the server. The server checks the sender and the values again
        // before acting.
        CHANNEL.sendToServer(new ActionPacket(npc, session, action, request));
    }

    public static void launch(ServerPlayer player) {
        if (player.f_8906_ != null && player.f_8906_.f_9742_.m_129536_()) {
            // Launch always uses IjichiEntity's launch speed and burst ticks.
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new LaunchPacket(IjichiEntity.LAUNCH_SPEED, IjichiEntity.LAUNCH_BURST_TICKS));
        }
    }

    public record LaunchPacket(double speed, int burstTicks) {
        /**
         * speed is written as a double before burstTicks, and decode reads them back in that
         * order.
         */
        public void encode(FriendlyByteBuf b) { b.writeDouble(speed); b.m_130130_(burstTicks); }
        public static LaunchPacket decode(FriendlyByteBuf b) { return new LaunchPacket(b.readDouble(), b.m_130242_()); }
        private void handle(Supplier<NetworkEvent.Context> ctx) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> IjichiLaunchEffects.receive(this));
            ctx.get().setPacketHandled(true);
        }
    }

    public record DialoguePacket(int entityId, UUID npc, UUID session, boolean open, boolean initial,
                                 int page, boolean hasOffering, int reputation, int repGain, int request) {
        public void encode(FriendlyByteBuf b) {
            b.m_130130_(entityId); b.m_130077_(npc); b.m_130077_(session); b.writeBoolean(open); b.writeBoolean(initial); b.m_130130_(page);
            b.writeBoolean(hasOffering); b.m_130130_(reputation); b.m_130130_(repGain); b.m_130130_(request);
        }
        public static DialoguePacket decode(FriendlyByteBuf b) {
            // Java evaluates constructor arguments left to right, so each read lines up with the
            // matching write in encode. Reordering either side shifts every later field.
            return new DialoguePacket(b.m_130242_(), b.m_130259_(), b.m_130259_(), b.readBoolean(),
                b.readBoolean(), b.m_130242_(), b.readBoolean(), b.m_130242_(), b.m_130242_(), b.m_130242_());
        }
        private void handle(Supplier<NetworkEvent.Context> ctx) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> IjichiDialogueScreen.receive(this));
            ctx.get().setPacketHandled(true);
        }
    }

    public record ActionPacket(UUID npc, UUID session, int action, int request) {
        private void encode(FriendlyByteBuf b) { b.m_130077_(npc); b.m_130077_(session); b.m_130130_(action); b.m_130130_(request); }
        private static ActionPacket decode(FriendlyByteBuf b) {
            return new ActionPacket(b.m_130259_(), b.m_130259_(), b.m_130242_(), b.m_130242_());
        }
        private void handle(Supplier<NetworkEvent.Context> ctx) {
            ServerPlayer player = ctx.get().getSender();
            // A packet is accepted only when it has a sender and either a negative action or a
            // positive request. For example, action 2 with request 0 is dropped, while action -1
            // with request 0 or action 2 with request 3 goes through.
            if (player != null && (action < 0 || request > 0)
                && player.m_284548_().m_8791_(npc) instanceof IjichiEntity ijichi) ijichi.action(player, session, action, request);
            // The packet is marked handled even when the action was filtered out.
            ctx.get().setPacketHandled(true);
        }
    }
}
