// Stand-in for Minecraft 1.20.1's EnchantmentCategory (not the real class): members the mod calls.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;
import net.minecraft.world.item.Item;

/**
 * Only BREAKABLE here; Minecraft's enum has many more categories.
 */
public enum EnchantmentCategory {
    BREAKABLE(Item::m_41465_);

    private final Predicate<Item> test;

    EnchantmentCategory(Predicate<Item> test) { this.test = test; }

    /** canEnchant */
    public boolean m_7454_(Item item) { return test.test(item); }
}
