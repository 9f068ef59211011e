/*
 * Defines four coloured enchantments registered under the finger_bearer namespace, one for each
 * Kind, each built through the private constructor by a deferred supplier. Callers map a Kind to
 * its registered instance with enchantment(Kind), or read kind() back from an instance. Each
 * instance is incompatible with every RawEnergyStat, builds its level component in its own colour,
 * and is kept off the enchanting table and books.
 */
package org.test.finger_bearer.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class RawEnergyStat extends Enchantment {
    public enum Kind { DURABILITY, HEALTH, SPEED, DAMAGE }

    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "finger_bearer");

    public static final RegistryObject<Enchantment> DURABILITY =
            register("raw_durability", Kind.DURABILITY, ChatFormatting.GRAY);
    public static final RegistryObject<Enchantment> HEALTH =
            register("raw_health", Kind.HEALTH, ChatFormatting.GREEN);
    public static final RegistryObject<Enchantment> SPEED =
            register("raw_speed", Kind.SPEED, ChatFormatting.AQUA);
    public static final RegistryObject<Enchantment> DAMAGE =
            register("raw_damage", Kind.DAMAGE, ChatFormatting.RED);

    private final Kind kind;
    private final ChatFormatting color;

    private RawEnergyStat(Kind kind, ChatFormatting color) {
        // Every instance uses the BREAKABLE category and lists every equipment slot.
        super(Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, EquipmentSlot.values());
        this.kind = kind; this.color = color;
    }

    private static RegistryObject<Enchantment> register(String name, Kind kind, ChatFormatting color) {
        // The lambda delays construction until the deferred register fires, and the private
        // constructor means these four entries are the only instances.
        return ENCHANTMENTS.register(name, () -> new RawEnergyStat(kind, color));
    }
    public Kind kind() { return kind; }
    /**
     * Resolves through the registry objects, so it returns the same instances the registry holds.
     */
    public static Enchantment enchantment(Kind kind) {
        return switch (kind) {
            case DURABILITY -> DURABILITY.get();
            case HEALTH -> HEALTH.get();
            case SPEED -> SPEED.get();
            case DAMAGE -> DAMAGE.get();
        };
    }

    @Override public int m_6586_() { return 3; }

    @Override public Component m_44700_(int level) {
        // The key from m_44704_, a space and the key "enchantment.level." plus the level are
        // joined, then tinted; level 2 uses "enchantment.level.2".
        return Component.m_237115_(m_44704_())
                .m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level))
                .m_130940_(color);
    }

    @Override protected boolean m_5975_(Enchantment other) {
        // Any RawEnergyStat, including this one, makes this false; every other enchantment defers
        // to the superclass.
        return !(other instanceof RawEnergyStat) && super.m_5975_(other);
    }

    /* Never applied through the enchanting table, trades or books. */
    @Override public boolean m_6081_(ItemStack stack) { return false; }
    @Override public boolean canApplyAtEnchantingTable(ItemStack stack) { return false; }
    @Override public boolean m_6591_() { return true; }
    @Override public boolean m_6592_() { return false; }
    @Override public boolean m_6594_() { return false; }
    @Override public boolean isAllowedOnBooks() { return false; }
}
