// Stand-in for Minecraft 1.20.1's Enchantment (not the real class): members the mod calls and overrides.
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    /** category */
    public final EnchantmentCategory f_44672_;
    private String descriptionId;
    /** host: one vanilla enchantment beside the mod's (unbreaking, up to III), registered by id as the game's are */
    static { net.minecraft.core.Registry.m_122965_(BuiltInRegistries.f_256876_, new ResourceLocation("unbreaking"),
            new Enchantment(Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, new EquipmentSlot[]{EquipmentSlot.MAINHAND}) { @Override public int m_6586_() { return 3; } }); }

    /**
     * Rarity and slots are dropped here, unlike Minecraft, which keeps them for getRarity and its
     * slot checks.
     */
    protected Enchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.f_44672_ = category;
    }

    /** getMaxLevel */
    public int m_6586_() { return 1; }
    /** getDescriptionId: enchantment.namespace.path from the enchantment registry */
    public String m_44704_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(this);
            if (id == null) return "enchantment.unregistered";
            descriptionId = "enchantment." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }
    /** getFullname: grey name plus level numeral */
    public Component m_44700_(int level) {
        // The name is always grey here, unlike Minecraft, which colours a curse red.
        MutableComponent name = Component.m_237115_(m_44704_()).m_130940_(ChatFormatting.GRAY);
        if (level != 1 || m_6586_() != 1) name.m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level));
        return name;
    }
    /** checkCompatibility: any other enchantment */
    protected boolean m_5975_(Enchantment other) { return this != other; }
    /** canEnchant: the category accepts the item */
    public boolean m_6081_(ItemStack stack) { return f_44672_.m_7454_(stack.m_41720_()); }
    /** isTreasureOnly */
    public boolean m_6591_() { return false; }
    /** isTradeable */
    public boolean m_6594_() { return true; }
    /** isDiscoverable */
    public boolean m_6592_() { return true; }
    /** Forge: may the enchanting table apply it to this stack */
    public boolean canApplyAtEnchantingTable(ItemStack stack) { return m_6081_(stack); }
    /** Forge: may it appear on books */
    public boolean isAllowedOnBooks() { return true; }

    /**
     * Only two rarities here; Minecraft's enum also has COMMON and RARE.
     */
    public enum Rarity {
        UNCOMMON, VERY_RARE
    }
}
