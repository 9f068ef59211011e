/*
 * Sends arena encounter state from the server to one player over a dedicated Forge channel, and
 * the client hands each decoded packet to ArenaClientEffects. register must run before state or
 * stop sends anything, because it binds StatePacket to index 0. state passes the player to
 * ArenaEncounters.noteParticipant whether or not a packet goes out, while stop only sends. Both
 * methods reuse the single StatePacket record, and stop fills it with fixed values.
 */
package org.test.finger_bearer.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.test.finger_bearer.arena.ArenaEncounters;
import org.test.finger_bearer.client.ArenaClientEffects;

public final class ArenaNetwork {
    /**
     * The client and server acceptance checks both compare against "1", so a peer with any other
     * protocol string is refused on this channel.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("finger_bearer", "arena"), () -> "1", "1"::equals, "1"::equals);

    private ArenaNetwork() {}

    public static void register() {
        CHANNEL.messageBuilder(StatePacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(StatePacket::encode).decoder(StatePacket::decode).consumerMainThread(StatePacket::handle).add();
    }

    public static void state(ServerPlayer player, UUID arena, int music, int intro, UUID boss, Vec3 center, int rotation) {
        ArenaEncounters.get(player.m_284548_()).noteParticipant(arena, player.m_20148_());
        // noteParticipant has already run by this point, so a player who fails the
        // f_8906_.f_9742_.m_129536_() check is still noted but gets no packet.
        if (player.f_8906_.f_9742_.m_129536_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StatePacket(arena, music, intro, boss, center, rotation));
        }
    }

    public static void stop(ServerPlayer player, UUID arena) {
        if (player.f_8906_.f_9742_.m_129536_()) {
            // Fixed values are sent here: music 0, intro -1, no boss, center Vec3.f_82478_ and
            // rotation 0. They reach ArenaClientEffects.receive through the same path as a live
            // state.
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StatePacket(arena, 0, -1, null, Vec3.f_82478_, 0));
        }
    }

    public record StatePacket(UUID arena, int music, int intro, UUID boss, Vec3 center, int rotation) {
        private void encode(FriendlyByteBuf b) {
            b.m_130077_(this.arena);
            b.m_130130_(this.music);
            b.writeInt(this.intro);
            // The boss UUID is optional, so a boolean flag comes first and tells decode whether to
            // read one.
            b.writeBoolean(this.boss != null);
            if (this.boss != null) b.m_130077_(this.boss);
            b.writeDouble(this.center.f_82479_);
            b.writeDouble(this.center.f_82480_);
            b.writeDouble(this.center.f_82481_);
            b.m_130130_(this.rotation);
        }

        private static StatePacket decode(FriendlyByteBuf b) {
            UUID arena = b.m_130259_();
            int music = b.m_130242_();
            int intro = b.readInt();
            UUID boss = b.readBoolean() ? b.m_130259_() : null;
            // Java evaluates arguments left to right, so the three doubles fill x, y and z and the
            // last read fills rotation, in the same order encode wrote them.
            return new StatePacket(arena, music, intro, boss, new Vec3(b.readDouble(), b.readDouble(), b.readDouble()), b.m_130242_());
        }

        private void handle(Supplier<NetworkEvent.Context> ctx) {
            // consumerMainThread already runs this on the main thread. The DistExecutor wrapper
            // runs the client call only on the client dist.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ArenaClientEffects.receive(this));
            ctx.get().setPacketHandled(true);
        }
    }
}
