// Stand-in for Forge 47's ClientPlayerNetworkEvent (not the real class): LoggingOut is posted when the client leaves a world.
package net.minecraftforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /**
     * The player is dropped here, while the game's event stores it.
     */
    protected ClientPlayerNetworkEvent(LocalPlayer player) {}

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(LocalPlayer player) { super(player); }
    }
}
