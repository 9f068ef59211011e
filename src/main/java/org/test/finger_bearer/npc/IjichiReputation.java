/*
 * Keeps a per-player reputation number in the player's persisted data and grants advancements at
 * thresholds. giveOne takes one RAW_ENERGY item from the first matching slot and adds 10. The new
 * value is then stored and checked against 10 and 50. Clone copies the value to the new player,
 * and login rechecks it.
 */
package org.test.finger_bearer.npc;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.advancement.BearerAdvancements;

@Mod.EventBusSubscriber(modid = "finger_bearer")
public final class IjichiReputation {
    private static final String KEY = "finger_bearer:ijichi_reputation";

    private IjichiReputation() {
    }

    public static int get(Player player) {
        var persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        // Negative stored values read as 0.
        return Math.max(0, persisted.m_128451_(KEY));
    }

    private static void set(Player player, int value) {
        var persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        persisted.m_128405_(KEY, value);
        // The compound is stored back under the same tag after the write.
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
    }

    public static boolean hasOffering(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(Finger_bearer.RAW_ENERGY.get())) return true;
        }
        return false;
    }

    /** Consumes one offering and returns the reputation gained, or 0 if nothing was given. */
    public static int giveOne(Player player) {
        // Returns 0 and leaves the inventory alone when the level's f_46443_ flag is set.
        if (player.m_9236_().f_46443_) return 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_150930_(Finger_bearer.RAW_ENERGY.get())) continue;
            int before = get(player);
            // Summed as a long and capped, so Integer.MAX_VALUE - 3 becomes Integer.MAX_VALUE, a
            // gain of 3, instead of overflowing.
            int after = (int) Math.min(Integer.MAX_VALUE, before + 10L);
            // At the cap nothing can be gained, so the item is kept and 0 is returned.
            if (after == before) return 0;
            stack.m_41774_(1);
            player.m_150109_().m_6596_();
            set(player, after);
            if (player instanceof ServerPlayer serverPlayer) awardReputation(serverPlayer, after);
            return after - before;
        }
        return 0;
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        set(event.getEntity(), get(event.getOriginal()));
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) awardReputation(serverPlayer, get(serverPlayer));
    }

    private static void awardReputation(ServerPlayer player, int reputation) {
        // At 10 per offering, the first gift reaches research_sample and the fifth reaches
        // trusted_contact.
        if (reputation >= 10) BearerAdvancements.award(player, "research_sample");
        if (reputation >= 50) BearerAdvancements.award(player, "trusted_contact");
    }
}
