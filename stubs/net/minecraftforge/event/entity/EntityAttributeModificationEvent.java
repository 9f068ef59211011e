// Stand-in for Forge 47's EntityAttributeModificationEvent (not the real class): collects attributes to add to existing types.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    /** Per type, each added attribute and its base value (null: the attribute's default). */
    private final Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> additions = new LinkedHashMap<>();

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        additions.computeIfAbsent(entityType, t -> new LinkedHashMap<>()).put(attribute, null);
    }

    /** Host side: what listeners added. */
    public Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> getAdditions() { return additions; }
}
