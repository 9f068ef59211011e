// Stand-in for Minecraft 1.20.1's EntityDataSerializer (not the real class): the type of a synched value.
package net.minecraft.network.syncher;

/**
 * This stub has no write or read, unlike the game's interface.
 */
public interface EntityDataSerializer<T> {
    /** copy: the value a mirror may hold (values here are immutable) */
    default T m_7020_(T value) { return value; }

    /** createAccessor */
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }
}
