// Stand-in for Forge 47's SimpleChannel (not the real class): indexed message codecs; sends go to a pluggable transport.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** One encoded packet: the channel, its direction, the target (null for server-bound) and the bytes (index, then body). */
    public record Outbound(SimpleChannel channel, NetworkDirection direction, PacketDistributor.PacketTarget target, byte[] payload) {}

    /** Default transport: sent packets wait here. */
    public static final Queue<Outbound> QUEUE = new ConcurrentLinkedQueue<>();
    /** Where send and sendToServer hand packets; a host sets its own. */
    public static volatile Consumer<Outbound> transport = QUEUE::add;

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byClass = new HashMap<>();

    private record Codec<M>(int index, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    /**
     * Only the name is kept, so no protocol version is ever compared, unlike Forge, which tests
     * the remote side's version with these predicates.
     */
    public SimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                         Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    private synchronized <M> void add(Codec<M> codec) {
        if (byIndex.containsKey(codec.index())) throw new IllegalArgumentException("Duplicate message index " + codec.index() + " on " + name);
        if (byClass.containsKey(codec.type())) throw new IllegalArgumentException("Message class registered twice on " + name + ": " + codec.type());
        byIndex.put(codec.index(), codec);
        byClass.put(codec.type(), codec);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        transport.accept(new Outbound(this, target.getDirection(), target, encode(message)));
    }

    public <M> void sendToServer(M message) {
        transport.accept(new Outbound(this, NetworkDirection.PLAY_TO_SERVER, null, encode(message)));
    }

    /** The message's index (varint) followed by its encoder's bytes. */
    @SuppressWarnings("unchecked")
    public <M> byte[] encode(M message) {
        Codec<M> codec;
        synchronized (this) { codec = (Codec<M>) byClass.get(message.getClass()); }
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        ByteBuf raw = Unpooled.buffer();
        FriendlyByteBuf buf = new FriendlyByteBuf(raw);
        buf.m_130130_(codec.index());
        if (codec.encoder() != null) codec.encoder().accept(message, buf);
        byte[] bytes = new byte[raw.readableBytes()];
        raw.getBytes(raw.readerIndex(), bytes);
        return bytes;
    }

    /**
     * Host side: decodes a payload and runs its handler with the context. Returns whether the packet
     * was marked handled; a packet whose direction differs from the context's is dropped (false).
     */
    public boolean receive(byte[] payload, NetworkEvent.Context context) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(payload));
        Codec<?> codec;
        int index = buf.m_130242_();
        synchronized (this) { codec = byIndex.get(index); }
        if (codec == null) throw new IllegalArgumentException("Unknown message index " + index + " on " + name);
        if (codec.direction() != null && codec.direction() != context.getDirection()) return false;
        return handle(codec, buf, context);
    }

    private static <M> boolean handle(Codec<M> codec, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M message = codec.decoder().apply(buf);
        if (codec.consumer() != null) codec.consumer().accept(message, () -> context);
        return context.getPacketHandled();
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        /** The handler runs through the context's enqueueWork (the main thread); the packet is then marked handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, context) -> {
                context.get().enqueueWork(() -> handler.accept(message, context));
                context.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (decoder == null) throw new IllegalStateException("Message " + type.getName() + " has no decoder");
            channel.add(new Codec<>(index, type, direction, encoder, decoder, consumer));
        }
    }
}
