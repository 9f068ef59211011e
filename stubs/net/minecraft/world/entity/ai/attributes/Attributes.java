// Stand-in for Minecraft 1.20.1's Attributes (not the real class): the vanilla attributes the mod and stand-in use.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Defines only nine of Minecraft's attributes; attack speed, flying speed and luck, among others,
 * have no field here.
 */
public class Attributes {
    private static final Map<ResourceLocation, Attribute> VANILLA = new LinkedHashMap<>();

    public static final Attribute f_22276_ = register("generic.max_health", new RangedAttribute("attribute.name.generic.max_health", 20.0D, 1.0D, 1024.0D).m_22084_(true)); // MAX_HEALTH
    public static final Attribute f_22277_ = register("generic.follow_range", new RangedAttribute("attribute.name.generic.follow_range", 32.0D, 0.0D, 2048.0D)); // FOLLOW_RANGE
    public static final Attribute f_22278_ = register("generic.knockback_resistance", new RangedAttribute("attribute.name.generic.knockback_resistance", 0.0D, 0.0D, 1.0D)); // KNOCKBACK_RESISTANCE
    public static final Attribute f_22279_ = register("generic.movement_speed", new RangedAttribute("attribute.name.generic.movement_speed", 0.7D, 0.0D, 1024.0D).m_22084_(true)); // MOVEMENT_SPEED
    public static final Attribute f_22281_ = register("generic.attack_damage", new RangedAttribute("attribute.name.generic.attack_damage", 2.0D, 0.0D, 2048.0D)); // ATTACK_DAMAGE
    public static final Attribute f_22282_ = register("generic.attack_knockback", new RangedAttribute("attribute.name.generic.attack_knockback", 0.0D, 0.0D, 5.0D)); // ATTACK_KNOCKBACK
    public static final Attribute f_22284_ = register("generic.armor", new RangedAttribute("attribute.name.generic.armor", 0.0D, 0.0D, 30.0D).m_22084_(true)); // ARMOR
    public static final Attribute f_22285_ = register("generic.armor_toughness", new RangedAttribute("attribute.name.generic.armor_toughness", 0.0D, 0.0D, 20.0D).m_22084_(true)); // ARMOR_TOUGHNESS
    public static final Attribute f_22287_ = register("zombie.spawn_reinforcements", new RangedAttribute("attribute.name.zombie.spawn_reinforcements", 0.0D, 0.0D, 1.0D)); // SPAWN_REINFORCEMENTS_CHANCE

    private static Attribute register(String path, Attribute attribute) { VANILLA.put(new ResourceLocation("minecraft", path), attribute); return attribute; }

    /** Registry name of an attribute: vanilla ones by their own name, the rest from Forge's attribute registry. */
    @Nullable public static ResourceLocation key(Attribute attribute) {
        for (Map.Entry<ResourceLocation, Attribute> e : VANILLA.entrySet()) if (e.getValue() == attribute) return e.getKey();
        return ForgeRegistries.ATTRIBUTES.getKey(attribute);
    }

    /** The attribute with a registry name, or null. */
    @Nullable public static Attribute byKey(ResourceLocation key) {
        Attribute vanilla = VANILLA.get(key);
        return vanilla != null ? vanilla : ForgeRegistries.ATTRIBUTES.getValue(key);
    }
}
