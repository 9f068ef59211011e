// Stand-in for Minecraft 1.20.1's AttributeMap (not the real class): an entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    /** getInstance: made from the supplier on first use; null if the entity lacks the attribute */
    @Nullable public AttributeInstance m_22146_(Attribute attribute) {
        // The no-op callback means changes are never collected for client sync, unlike Minecraft,
        // whose map tracks dirty syncable attributes.
        return instances.computeIfAbsent(attribute, a -> supplier.m_22250_(i -> {}, a));
    }
    /** getValue */
    public double m_22181_(Attribute attribute) { AttributeInstance i = instances.get(attribute); return i != null ? i.m_22135_() : supplier.m_22247_(attribute); }
    /** getBaseValue */
    public double m_22185_(Attribute attribute) { AttributeInstance i = instances.get(attribute); return i != null ? i.m_22115_() : supplier.m_22245_(attribute); }

    /** save: each attribute's name, base value and permanent modifiers */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : instances.values()) {
            if (instance == null) continue;
            ResourceLocation key = Attributes.key(instance.m_22099_());
            if (key == null) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", key.toString());
            tag.m_128347_("Base", instance.m_22115_());
            ListTag modifiers = new ListTag();
            for (AttributeModifier m : instance.permanentModifiers()) {
                CompoundTag mt = new CompoundTag();
                mt.m_128362_("UUID", m.m_22209_());
                mt.m_128359_("Name", m.m_22214_());
                mt.m_128347_("Amount", m.m_22218_());
                mt.m_128405_("Operation", m.m_22217_().ordinal());
                modifiers.add(mt);
            }
            tag.m_128365_("Modifiers", modifiers);
            list.add(tag);
        }
        return list;
    }

    /** load: reads what save wrote; unknown names are skipped */
    public void m_22168_(ListTag list) {
        for (Tag raw : list) {
            CompoundTag tag = (CompoundTag) raw;
            // A malformed name or an out-of-range operation index throws here, where Minecraft
            // skips the entry with a logged warning.
            Attribute attribute = Attributes.byKey(new ResourceLocation(tag.m_128461_("Name")));
            AttributeInstance instance = attribute == null ? null : m_22146_(attribute);
            if (instance == null) continue;
            instance.m_22100_(tag.m_128459_("Base"));
            for (Tag rawModifier : tag.m_128437_("Modifiers", 10)) {
                CompoundTag mt = (CompoundTag) rawModifier;
                instance.m_22120_(mt.m_128342_("UUID"));
                instance.m_22118_(new AttributeModifier(mt.m_128342_("UUID"), mt.m_128461_("Name"), mt.m_128459_("Amount"),
                        AttributeModifier.Operation.values()[mt.m_128451_("Operation")]));
            }
        }
    }
}
