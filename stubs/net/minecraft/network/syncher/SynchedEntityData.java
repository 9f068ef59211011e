// Stand-in for Minecraft 1.20.1's SynchedEntityData (not the real class): members the mod calls, by SRG name.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import net.minecraft.world.entity.Entity;

/** Values by accessor id. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** defineId: next id for the class, after every id its superclasses took */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> type, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID) {
            int id;
            if (LAST_ID.containsKey(type)) id = LAST_ID.get(type) + 1;
            else {
                int last = -1;
                for (Class<?> c = type.getSuperclass(); c != null; c = c.getSuperclass()) if (LAST_ID.containsKey(c)) { last = LAST_ID.get(c); break; }
                id = last + 1;
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            LAST_ID.put(type, id);
            return serializer.m_135021_(id);
        }
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        // The game's define also rejects a serializer that has no registered id; this stub has no
        // such check.
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key.m_135015_(), new DataItem<>(key, value));
    }
    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }
    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        DataItem<T> item = item(key);
        // In this stub only the value changes; the game's set also marks the item and the data
        // dirty and calls the entity's onSyncedDataUpdated.
        if (!Objects.equals(item.value, value)) { item.value = value; }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<?> item = items.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " on " + entity);
        return (DataItem<T>) item;
    }

    /** Every entry, in id order. */
    public List<DataItem<?>> getAll() { return List.copyOf(items.values()); }
    /** Copies values from another entity's data (a mirror's update); unknown ids are skipped. */
    public void assignValues(List<DataItem<?>> from) {
        // No entity callback follows in this stub; the game's assignValues then calls
        // onSyncedDataUpdated.
        for (DataItem<?> src : from) { DataItem<?> own = items.get(src.accessor.m_135015_()); if (own != null) copy(own, src); }
    }
    @SuppressWarnings("unchecked")
    private static <T> void copy(DataItem<T> own, DataItem<?> src) { own.value = own.accessor.m_135016_().m_7020_((T) src.value); }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;

        DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; }
    }
}
