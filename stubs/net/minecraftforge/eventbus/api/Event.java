// Stand-in for Forge 47's Event (not the real class): cancel state, as the mod and the bus use it.
package net.minecraftforge.eventbus.api;

/**
 * Only cancellation is kept in this stub, unlike Forge's Event, which also has getResult,
 * setResult and hasResult.
 */
public class Event {
    private boolean canceled;

    public Event() {}

    /** Cancelable when the class or a superclass carries @Cancelable. */
    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to cancel a non-cancelable event: " + getClass().getName());
        canceled = cancel;
    }
}
