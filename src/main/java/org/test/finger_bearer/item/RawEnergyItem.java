/*
 * Inert item shown with a looping GeckoLib animation. Use always returns the same result with the
 * stack and does nothing else, with a use time of 0 and no use animation. finishing use returns
 * the stack unchanged, every stack reports true from m_5812_, and the name is tinted yellow. The
 * tooltip stays empty, and the renderer is built lazily, once per client extension.
 */
package org.test.finger_bearer.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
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
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.test.finger_bearer.client.RawEnergyRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class RawEnergyItem extends Item implements GeoItem {
    private static final RawAnimation LOOP = RawAnimation.begin().thenLoop("animation");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RawEnergyItem() {
        super(new Item.Properties().m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Returns without changing the stack or player, so using this item has no effect.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return stack;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // A use time of 0 together with UseAnim.NONE means no hold-to-use behaviour is set up.
        return 0;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // True for every stack, with no check of its contents.
        return true;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Keeps the item's translation key but forces yellow, instead of the colour that comes
        // from its rarity.
        return Component.m_237115_(this.m_5524_()).m_130940_(ChatFormatting.YELLOW);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The loop starts with a transition length of 0, and setAndContinue keeps it looping each
        // frame without restarting.
        controllers.add(new AnimationController<>(this, "energy", 0, state -> state.setAndContinue(LOOP)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private RawEnergyRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on first request rather than in initializeClient, then reused for every
                // later call.
                if (renderer == null) renderer = new RawEnergyRenderer();
                return renderer;
            }
        });
    }
}
