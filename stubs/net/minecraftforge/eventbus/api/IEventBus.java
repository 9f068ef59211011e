// Stand-in for Forge 47's IEventBus (not the real class): the registration and posting calls used here.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * Only these calls exist in this stub, unlike Forge's IEventBus, which also has unregister and
 * listeners for generic events.
 */
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an instance its non-static ones. */
    void register(Object target);
    /**
     * The event type of a plain lambda cannot be recovered, so the listener is offered every event
     * and an event its cast rejects is skipped (and remembered per event class).
     */
    <T extends Event> void addListener(Consumer<T> consumer);
    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);
    /** Returns true when the event ended cancelled. */
    boolean post(Event event);
}
