package org.test.finger_bearer.arena;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**Rewards dropped for the given players after an arena victory.

 <p>The odds depend only on how many players started the run: the key chance falls from full odds
 for a single player by 25 percentage points per extra player down to a quarter, and the box chance
 falls from 25% to 20% and then 15%.  Both rolls are independent, so both items may drop.*/

public final class ArenaVictoryRewards {
    private static final ResourceLocation KEY =
            new ResourceLocation("bindingvows", "binding_vow_key");
    private static final ResourceLocation BOX =
            new ResourceLocation("bindingvows", "binding_vow_box");

    private ArenaVictoryRewards() {}

    public static void give(ServerLevel level,
                            int startingPlayers,
                            List<ServerPlayer> recipients,
                            RandomSource random) {
        // Nothing drops for fewer than one starting player. Odds come from the starting count, not
        // from how many recipients are listed.
        if (startingPlayers < 1) return;
        Item key = ForgeRegistries.ITEMS.getValue(KEY);
        Item box = ForgeRegistries.ITEMS.getValue(BOX);
        float keyChance = switch (startingPlayers) {
            case 1 -> 1.0F;
            case 2 -> 0.75F;
            case 3 -> 0.50F;
            default -> 0.25F;
        };
        float boxChance = switch (startingPlayers) {
            case 1 -> 0.25F;
            case 2 -> 0.20F;
            default -> 0.15F;
        };

        for (ServerPlayer player : recipients) {
            // An unresolved key is neither null nor the placeholder item. A missing item skips its
            // roll without consuming randomness, and each player rolls key then box, in that
            // order.
            if (key != null && key != Items.f_41852_ && random.m_188501_() < keyChance) drop(level, player, key);
            if (box != null && box != Items.f_41852_ && random.m_188501_() < boxChance) drop(level, player, box);
        }
    }

    private static void drop(ServerLevel level, ServerPlayer player, Item item) {
        ItemEntity reward = new ItemEntity(level,
                player.m_20185_(), player.m_20186_() + 0.05D, player.m_20189_(), new ItemStack(item));
        reward.m_20256_(Vec3.f_82478_);
        reward.m_32060_();
        level.m_7967_(reward);
    }
}
