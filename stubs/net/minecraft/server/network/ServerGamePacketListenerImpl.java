// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (not the real class): a player's server-side connection.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_; // connection
    public ServerPlayer f_9743_; // player
    /**
     * The game writes packets to the connection; here they are kept and passed to delivery
     * instead.
     */
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.f_9742_ = connection; this.f_9743_ = player;
        player.f_8906_ = this;
    }

    /** host: hands each sent packet to the client side, as the network would */
    public static BiConsumer<ServerPlayer, Packet<?>> delivery = (player, packet) -> {};

    /** send: queued for the client while the connection is open */
    public void m_9829_(Packet<?> packet) { if (f_9742_.m_129536_()) { sent.add(packet); delivery.accept(f_9743_, packet); } }
    /** Takes the packets sent since the last call, oldest first. */
    public List<Packet<?>> drain() { List<Packet<?>> out = List.copyOf(sent); sent.clear(); return out; }
}
