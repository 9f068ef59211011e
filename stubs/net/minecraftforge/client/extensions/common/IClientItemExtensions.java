// Stand-in for Forge 47's IClientItemExtensions (not the real class): an item's client render hooks.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};
    java.util.Map<net.minecraft.world.item.Item, IClientItemExtensions> BY_ITEM = new java.util.concurrent.ConcurrentHashMap<>();

    /** of: the extensions the stack's item hands over in initializeClient, asked once per item */
    static IClientItemExtensions of(ItemStack stack) {
        // Runs initializeClient lazily, on the first lookup for each item; Forge calls it once
        // while the item is built.
        return BY_ITEM.computeIfAbsent(stack.m_41720_(), item -> {
            IClientItemExtensions[] found = {DEFAULT};
            item.initializeClient(extensions -> found[0] = extensions);
            return found[0];
        });
    }

    /** The item's own renderer; null: none (the vanilla model renders). */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
    /** Arm pose while held; null: the vanilla pose. */
    default HumanoidModel.ArmPose getArmPose(LivingEntity entityLiving, InteractionHand hand, ItemStack itemStack) { return null; }
}
