// Stand-in for Minecraft 1.20.1's Items (not the real class): the vanilla items the mod names, registered by id.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Air and the iron armour pieces are plain Item here, unlike Minecraft, where they are an AirItem
 * and ArmorItem instances.
 */
public final class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** BOW */
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    /** IRON_HELMET */
    public static final Item f_42468_ = register("iron_helmet", new Item(new Item.Properties().m_41503_(165)));
    /** IRON_CHESTPLATE */
    public static final Item f_42469_ = register("iron_chestplate", new Item(new Item.Properties().m_41503_(240)));
    /** IRON_LEGGINGS */
    public static final Item f_42470_ = register("iron_leggings", new Item(new Item.Properties().m_41503_(225)));
    /** IRON_BOOTS */
    public static final Item f_42471_ = register("iron_boots", new Item(new Item.Properties().m_41503_(195)));

    private Items() {}

    private static Item register(String id, Item item) { return Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation(id), item); }
}
