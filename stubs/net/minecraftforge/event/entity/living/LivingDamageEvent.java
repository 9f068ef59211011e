// Stand-in for Forge 47's LivingDamageEvent (not the real class): damage after reductions, just before health drops; cancel drops it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDamageEvent extends LivingEvent {
    private float amount;

    /**
     * Drops source; Forge keeps it and allows setAmount.
     */
    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) { super(entity); this.amount = amount; }

    public float getAmount() { return amount; }
}
