/*
 * Grasp item that starts the dash when used and renders through a custom GeckoLib renderer, with
 * an arm pose chosen by GraspClientEffects. Use checks the same hand and state rules as the
 * ability, but only the server side calls BearersGraspAbility.start. The client returns the
 * success-style result, so its interaction proceeds without starting a dash locally.
 */
package org.test.finger_bearer.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.test.finger_bearer.client.BearersGraspRenderer;
import org.test.finger_bearer.client.GraspClientEffects;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class BearersGraspItem extends Item implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BearersGraspItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A disallowed hand returns the first kind of result. A cooldown, a failed canDash or a
        // failed server start all return the other kind.
        if (!BearersGraspAbility.canActivateWith(player, hand)) return InteractionResultHolder.m_19098_(stack);
        if (player.m_36335_().m_41519_(this) || !BearersGraspAbility.canDash(player)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // start repeats these checks and adds the map and item checks, so it can still refuse here
        // and the item reports that refusal.
        if (!level.f_46443_ && !BearersGraspAbility.start(player, hand)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Reached on the client whenever the local checks pass, and on the server only after start
        // returned true.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.finger_bearer.bearers_grasp.dash").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.finger_bearer.bearers_grasp.cooldown").m_130940_(ChatFormatting.DARK_GRAY));
    }

    /**
     * No controllers are registered, so this item plays no GeckoLib animation of its own.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Every stack shares the single renderer instance this returns, instead of each
                // extension making its own.
                return BearersGraspRenderer.instance();
            }

            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                // The arm pose is decided by the entity and hand alone, so the stack argument has
                // no effect.
                return GraspClientEffects.armPose(entity, hand);
            }
        });
    }
}
