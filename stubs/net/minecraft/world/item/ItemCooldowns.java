// Stand-in for Minecraft 1.20.1's ItemCooldowns (not the real class): members the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/**
 * Only end ticks are kept; Minecraft also keeps start ticks, for the cooldown fraction shown on
 * the item.
 */
public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) { Integer end = endTicks.get(item); return end != null && end > tickCount; }
    /** addCooldown */
    public void m_41524_(Item item, int ticks) { endTicks.put(item, tickCount + ticks); }
    /** The server's cooldowns as its client learns them (cooldown packets in the game): the same ticks left. */
    public void copyFrom(ItemCooldowns server) { endTicks.clear(); server.endTicks.forEach((item, end) -> endTicks.put(item, end - server.tickCount + tickCount)); }
    /** tick: advances time and drops finished cooldowns */
    public void m_41518_() { tickCount++; endTicks.values().removeIf(end -> end <= tickCount); }
}
