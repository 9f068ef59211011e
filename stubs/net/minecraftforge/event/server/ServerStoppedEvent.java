// Stand-in for Forge 47's ServerStoppedEvent (not the real class): posted once the server has stopped.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
    /**
     * The server is ignored here, unlike Forge, which keeps it for getServer.
     */
    public ServerStoppedEvent(MinecraftServer server) {}
}
