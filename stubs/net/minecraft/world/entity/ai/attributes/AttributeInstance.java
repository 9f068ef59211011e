// Stand-in for Minecraft 1.20.1's AttributeInstance (not the real class): base value plus modifiers by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private final Consumer<AttributeInstance> onDirty;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute; this.onDirty = onDirty; this.baseValue = attribute.m_22082_();
    }

    /** getAttribute */
    public Attribute m_22099_() { return attribute; }
    /** getBaseValue */
    public double m_22115_() { return baseValue; }
    /** setBaseValue */
    public void m_22100_(double value) { if (value != baseValue) { baseValue = value; onDirty.accept(this); } }
    /** getModifiers */
    public Set<AttributeModifier> m_22122_() { return Set.copyOf(modifiers.values()); }
    /** getModifier */
    @Nullable public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    /** addTransientModifier */
    public void m_22125_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.accept(this);
    }
    /** addPermanentModifier: also saved with the entity */
    public void m_22118_(AttributeModifier modifier) { m_22125_(modifier); permanent.add(modifier.m_22209_()); }
    /** removeModifier */
    public void m_22120_(UUID id) { if (modifiers.remove(id) != null) { permanent.remove(id); onDirty.accept(this); } }
    /** removeModifiers: all of them */
    public void m_22132_() { for (UUID id : new ArrayList<>(modifiers.keySet())) m_22120_(id); }
    /** The modifiers that are saved with the entity. */
    public Collection<AttributeModifier> permanentModifiers() {
        List<AttributeModifier> out = new ArrayList<>();
        for (AttributeModifier m : modifiers.values()) if (permanent.contains(m.m_22209_())) out.add(m);
        return out;
    }
    /** getValue: base, then additions, then multiply-base, then multiply-total, then the attribute's range */
    public double m_22135_() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) value += m.m_22218_();
        double result = value;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0D + m.m_22218_();
        return attribute.m_6740_(result);
    }
    /** replaceFrom: base value and modifiers copied from another instance */
    public void m_22102_(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear(); permanent.clear();
        modifiers.putAll(other.modifiers); permanent.addAll(other.permanent);
        onDirty.accept(this);
    }
}
