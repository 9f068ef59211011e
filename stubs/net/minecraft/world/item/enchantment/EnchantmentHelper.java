// Stand-in for Minecraft 1.20.1's EnchantmentHelper (not the real class): members the mod calls.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** getEnchantments: the stack's "Enchantments" entries whose ids are registered, in order */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        // The Enchantments list is always read here, unlike Minecraft, which reads
        // StoredEnchantments for an enchanted book.
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("id"));
            Enchantment enchantment = id == null ? null : BuiltInRegistries.f_256876_.m_7745_(id);
            if (enchantment != null) result.put(enchantment, Math.max(0, Math.min(255, entry.m_128451_("lvl"))));
        }
        return result;
    }

    /** setEnchantments: rewrites "Enchantments" (dropped when empty); levels above 0 only */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
            if (e.getKey() == null || e.getValue() <= 0) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", String.valueOf(BuiltInRegistries.f_256876_.m_7981_(e.getKey())));
            entry.m_128376_("lvl", (short) (int) e.getValue());
            list.add(entry);
        }
        // A book gets no StoredEnchantments here, unlike Minecraft, which writes a book's
        // enchantments there instead.
        if (list.isEmpty()) { if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Enchantments"); }
        else stack.m_41784_().m_128365_("Enchantments", list);
    }
}
