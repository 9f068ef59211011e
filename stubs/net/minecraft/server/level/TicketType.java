// Stand-in for Minecraft 1.20.1's TicketType (not the real class): members the mod calls.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final String name;

    /**
     * The game keeps this timeout; the stub drops it.
     */
    protected TicketType(String name, Comparator<T> comparator, long timeout) { this.name = name; }

    /** create(name, comparator, lifespan in ticks; 0 = until removed) */
    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) { return new TicketType<>(name, comparator, lifespan); }

    @Override public String toString() { return name; }
}
