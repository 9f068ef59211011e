// Stand-in for Forge 47's NetworkEvent (not the real class): the Context a packet handler receives.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/**
 * Only Context is kept here, unlike Forge's NetworkEvent, which also carries the payload and has
 * subclasses for each kind of network event.
 */
public class NetworkEvent extends Event {
    private NetworkEvent() {}

    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final Executor mainThread;
        private boolean packetHandled;

        /** sender: the sending player for server-bound packets, else null; mainThread: where enqueueWork runs. */
        public Context(NetworkDirection direction, @Nullable ServerPlayer sender, Executor mainThread) {
            this.direction = direction;
            this.sender = sender;
            this.mainThread = mainThread;
        }

        public NetworkDirection getDirection() { return direction; }
        @Nullable public ServerPlayer getSender() { return sender; }
        public boolean getPacketHandled() { return packetHandled; }
        public void setPacketHandled(boolean packetHandled) { this.packetHandled = packetHandled; }

        /** Runs the work on the receiving side's main thread; a failure propagates as well as failing the future. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            mainThread.execute(() -> {
                try { runnable.run(); done.complete(null); }
                catch (RuntimeException | Error e) { done.completeExceptionally(e); throw e; }
            });
            return done;
        }
    }
}
