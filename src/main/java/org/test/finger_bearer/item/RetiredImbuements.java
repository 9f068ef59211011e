/*
 * Strips every RawEnergyStat enchantment and three finger_bearer tag keys from item stacks, driven
 * by three Forge hooks: player login, end-of-tick passes, and item entities joining a level. The
 * per-player pass walks each inventory slot plus the stack from the container menu's m_142621_,
 * and marks the inventory once if anything changed. Passes are skipped when the level's f_46443_
 * flag is set.
 */
package org.test.finger_bearer.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Removes retired Raw Energy data while preserving tools and ordinary enchantments. */
@Mod.EventBusSubscriber(modid = "finger_bearer")
public final class RetiredImbuements {
    private RetiredImbuements() {}

    /**
     * Returns true only if an enchantment or key was removed; stacks failing the first guard
     * return false untouched, and the enchantment map is written back only when removeIf dropped
     * an entry.
     */
    public static boolean clean(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return false;
        var enchantments = EnchantmentHelper.m_44831_(stack);
        boolean changed = enchantments.keySet().removeIf(enchantment -> enchantment instanceof RawEnergyStat);
        if (changed) EnchantmentHelper.m_44865_(enchantments, stack);
        var tag = stack.m_41783_();
        for (String key : new String[]{"finger_bearer:raw_energy_roll", "finger_bearer:raw_energy_pending",
                "finger_bearer:raw_energy_pending_damage"}) {
            // The null check guards each key; each key present is removed and counts as a change.
            if (tag != null && tag.m_128441_(key)) { tag.m_128473_(key); changed = true; }
        }
        // Only after a change, when m_41773_ has reached m_41776_, the value is set one below the
        // limit, floored at zero: 250 of 250 becomes 249, and a limit of 0 stays 0.
        if (changed && stack.m_41763_() && stack.m_41773_() >= stack.m_41776_())
            stack.m_41721_(Math.max(0, stack.m_41776_() - 1));
        return changed;
    }

    public static void clean(Player player) {
        if (player.m_9236_().f_46443_) return;
        boolean changed = false;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
            changed |= clean(player.m_150109_().m_8020_(i));
        changed |= clean(player.f_36096_.m_142621_());
        if (changed) player.m_150109_().m_6596_();
    }

    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) { clean(event.getEntity()); }

    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only on counter values divisible by 20, such
        // as 0, 20 and 40.
        if (event.phase == TickEvent.Phase.END
                && event.player.f_19797_ % 20 == 0) clean(event.player);
    }

    @SubscribeEvent public static void itemSpawn(EntityJoinLevelEvent event) {
        if (!event.getLevel().f_46443_ && event.getEntity() instanceof ItemEntity item)
            clean(item.m_32055_());
    }
}
