// Stand-in for Minecraft 1.20.1's AttributeSupplier (not the real class): a type's attributes with their base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }

    /** The attributes this supplier has. */
    public Set<Attribute> attributes() { return instances.keySet(); }
    /** hasAttribute */
    public boolean m_22258_(Attribute attribute) { return instances.containsKey(attribute); }
    /** getBaseValue; throws for an attribute the supplier lacks */
    public double m_22245_(Attribute attribute) { return template(attribute).m_22115_(); }
    /** getValue */
    public double m_22247_(Attribute attribute) { return template(attribute).m_22135_(); }
    /** createInstance: a fresh instance copying the template, or null when absent */
    @Nullable public AttributeInstance m_22250_(Consumer<AttributeInstance> onDirty, Attribute attribute) {
        AttributeInstance template = instances.get(attribute);
        if (template == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22102_(template);
        return instance;
    }

    private AttributeInstance template(Attribute attribute) {
        AttributeInstance template = instances.get(attribute);
        if (template == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return template;
    }

    /** builder */
    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();

        public Builder() {}
        /** Forge: a builder starting from an existing supplier's attributes. */
        public Builder(AttributeSupplier supplier) { builder.putAll(supplier.instances); }

        private AttributeInstance create(Attribute attribute) {
            // Template instances built here accept later base-value changes, whereas Minecraft's
            // builder makes them throw UnsupportedOperationException once build has run.
            AttributeInstance instance = new AttributeInstance(attribute, i -> {});
            builder.put(attribute, instance);
            return instance;
        }
        /** add with the attribute's default value */
        public Builder m_22266_(Attribute attribute) { create(attribute); return this; }
        /** add */
        public Builder m_22268_(Attribute attribute, double value) { create(attribute).m_22100_(value); return this; }
        /** build */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(builder); }
    }
}
