// Stand-in for Minecraft 1.20.1's CombatTracker (not the real class): the damage an entity has taken.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {
    /** One recorded hit. */
    public record Entry(DamageSource source, float damage) {}

    /**
     * Hits are only listed, without the game's combat timing.
     */
    private final List<Entry> entries = new ArrayList<>();

    public CombatTracker(LivingEntity mob) { }

    /** recordDamage */
    public void m_289194_(DamageSource source, float damage) { entries.add(new Entry(source, damage)); }
}
