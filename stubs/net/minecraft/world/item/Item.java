// Stand-in for Minecraft 1.20.1's Item (not the real class): members the mod calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    private final int maxDamage;
    private final Rarity rarity;
    private String descriptionId;

    public Item(Item.Properties properties) {
        // Only durability and rarity are kept from the properties here; Minecraft's Item also
        // keeps the stack size, crafting remainder, food and fire resistance.
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
    }

    /** asItem */
    @Override public Item m_5456_() { return this; }
    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }
    /** canBeDepleted */
    public boolean m_41465_() { return maxDamage > 0; }

    /** use: passes by default */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
    /** finishUsingItem */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    /** getUseDuration */
    public int m_8105_(ItemStack stack) { return 0; }
    /** isFoil: enchanted stacks glint */
    public boolean m_5812_(ItemStack stack) { return stack.m_41793_(); }
    /** getRarity: enchanting lifts common and uncommon one step */
    public Rarity m_41460_(ItemStack stack) {
        if (!stack.m_41793_()) return rarity;
        return switch (rarity) { case COMMON, UNCOMMON -> Rarity.RARE; case RARE -> Rarity.EPIC; default -> rarity; };
    }

    /** getDescriptionId: item.namespace.path from the item registry */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
            if (id == null) return "item.unregistered";
            descriptionId = "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }
    /** getDescriptionId(ItemStack) */
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    /** getName */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }
    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}
    /** getDefaultAttributeModifiers: none by default */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    /** Forge: client extensions (renderer, arm pose); none by default. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    @Override public String toString() { ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this); return id == null ? super.toString() : id.m_135815_(); }

    public static class Properties {
        int maxDamage;
        Rarity rarity = Rarity.COMMON;

        /** stacksTo */
        public Item.Properties m_41487_(int size) {
            // The size is dropped, so no stack limit is kept, and an IllegalStateException is
            // thrown where Minecraft throws a RuntimeException.
            if (maxDamage > 0) throw new IllegalStateException("Unable to have damage AND stack.");
            return this;
        }
        /** durability */
        public Item.Properties m_41503_(int damage) { maxDamage = damage; return this; }
        /** rarity */
        public Item.Properties m_41497_(Rarity value) { rarity = value; return this; }
    }
}
