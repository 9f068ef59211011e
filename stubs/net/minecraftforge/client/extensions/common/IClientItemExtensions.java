// Stand-in for Forge 47's IClientItemExtensions (not the real class): an item's client render hooks.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    /** The item's own renderer; null: none (the vanilla model renders). */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
    /** Arm pose while held; null: the vanilla pose. */
    default HumanoidModel.ArmPose getArmPose(LivingEntity entityLiving, InteractionHand hand, ItemStack itemStack) { return null; }
}
