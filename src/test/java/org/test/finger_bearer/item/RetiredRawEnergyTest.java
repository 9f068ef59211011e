/*
 * Checks that data left by retired Raw Energy mechanics is removed and everything around it is
 * kept. The first test builds an old helmet and old player modifiers by console. It then checks
 * the login pass, the periodic pass after 20 ticks and the pass on a dropped item. The second
 * calls RetiredImbuements.clean and RawEnergyProgress.refresh directly on hand-built stacks and
 * players. This includes the client's player, which must be left as it is.
 */
package org.test.finger_bearer.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.Game;

/** J9: Raw Energy glints at its rarity; retired enchantments, keys and modifiers are stripped at login and on tick. */
class RetiredRawEnergyTest {
    /**
     * A retired enchantment beside unbreaking, two retired keys, 165 damage and a name. Afterwards
     * unbreaking and the name remain and the damage reads 164.
     */
    private static final String OLD_STACK = "nbt {Enchantments:[{id:\"finger_bearer:raw_damage\",lvl:2s},{id:\"minecraft:unbreaking\",lvl:3s}],"
            + "\"finger_bearer:raw_energy_roll\":3,\"finger_bearer:raw_energy_pending\":1,Damage:165,display:{Name:\"kept\"}}";

    @Test
    void rawEnergyShowsAndOldImbuementsGoAtLoginAndOnTick() {
        assertTrue(Game.run("give raw_energy", "inspect").contains("Raw Energy x1 (yellow): rarity UNCOMMON, glint yes"));
        // The first two modifier ids are retired and must go. The third, 2 on max health, stays.
        // raw_energy_uses is set to 3 so its reset to 0 shows.
        Game.run("give minecraft:iron_helmet", "select 1", OLD_STACK, "modifier generic.max_health 918fd257-e09d-4f8a-b805-494cab248944 10",
                "modifier generic.attack_damage 66d63ac8-2a90-4c94-8f4c-39f6d590ca57 4", "modifier generic.max_health 0b4a8f2e-0000-4000-8000-000000000001 2",
                "attribute " + Game.HOST.player.m_19879_() + " finger_bearer:raw_energy_uses base set 3");
        String out = Game.run("login", "inspect", "modifier generic.max_health", "modifier generic.attack_damage");
        assertTrue(out.contains("tag {Enchantments:[{id:\"minecraft:unbreaking\",lvl:3s}],Damage:164,display:{Name:\"kept\"}}"), out);
        // Base 20 plus the kept 2 gives 22.
        assertTrue(out.contains("generic.max_health: base 20.0, value 22.0, modifiers [0b4a8f2e-0000-4000-8000-000000000001 2.0]"), out);
        assertTrue(out.contains("generic.attack_damage: base 1.0, value 1.0, modifiers []"), out);
        assertEquals(0.0, Game.HOST.player.m_21133_(Finger_bearer.RAW_ENERGY_USES.get()));
        // On tick (every 20) and when thrown, too.
        Game.run(OLD_STACK, "modifier generic.attack_damage 66d63ac8-2a90-4c94-8f4c-39f6d590ca57 4");
        // The pending_damage key is written after the tick pass, so only the drop can remove it.
        // The regex cuts the dropped item's id out of the output to inspect it.
        out = Game.run("tick 20", "inspect", "modifier generic.attack_damage", "nbt {\"finger_bearer:raw_energy_pending_damage\":1}", "drop");
        assertTrue(out.contains("tag {Enchantments:[{id:\"minecraft:unbreaking\",lvl:3s}],Damage:164,") && out.contains("modifiers []"), out);
        assertFalse(Game.run("inspect " + out.replaceAll("(?s).*dropped #(\\d+).*", "$1")).contains("raw_energy"));
    }

    @Test
    void cleanupStripsOnlyTheRetiredData() {
        ItemStack plain = new ItemStack(Items.f_42468_);
        plain.m_41784_().m_128405_("finger_bearer:other", 1);
        // A stack with an unrelated key must come back false and keep that key.
        assertFalse(RetiredImbuements.clean(plain), "other keys stay and report no change");
        ItemStack old = new ItemStack(Items.f_42468_);
        // Only the retired HEALTH enchantment at level 1, with 100 damage: clean reports a change
        // and empties the enchantments, while damage stays at 100.
        EnchantmentHelper.m_44865_(java.util.Map.of(RawEnergyStat.HEALTH.get(), 1), old);
        old.m_41721_(100);
        assertTrue(RetiredImbuements.clean(old));
        assertEquals(100, old.m_41773_(), "damage only lifted at the very end");
        assertTrue(EnchantmentHelper.m_44831_(old).isEmpty());

        Player player = Game.HOST.player;
        // Two old modifiers, 0.05 under one id and 10 on max health under the retired id. refresh
        // must bring the first attribute to 0.1 and drop the second.
        player.m_21051_(Attributes.f_22279_).m_22118_(new AttributeModifier(UUID.fromString("eb6c5d9a-c939-4b97-b09d-0fbe47fb798d"), "old", 0.05, AttributeModifier.Operation.ADDITION));
        player.m_21051_(Attributes.f_22276_).m_22118_(new AttributeModifier(UUID.fromString("918fd257-e09d-4f8a-b805-494cab248944"), "old", 10, AttributeModifier.Operation.ADDITION));
        // 30 is above the 20 maximum left once the +10 goes, so refresh has to lower health to it.
        player.m_21153_(30.0F);
        RawEnergyProgress.refresh(player);
        assertEquals(0.1, player.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(null, player.m_21051_(Attributes.f_22276_).m_22111_(UUID.fromString("918fd257-e09d-4f8a-b805-494cab248944")));
        assertEquals(player.m_21233_(), player.m_21223_(), "health capped at the restored maximum");
        // The client's copy is left alone: the cleanup is the server's.
        Game.HOST.localPlayer.m_21051_(Attributes.f_22281_).m_22118_(new AttributeModifier(UUID.fromString("66d63ac8-2a90-4c94-8f4c-39f6d590ca57"), "old", 4, AttributeModifier.Operation.ADDITION));
        RawEnergyProgress.refresh(Game.HOST.localPlayer);
        // Base 1 plus the client's 4 stays 5: refresh on the client changes nothing.
        assertEquals(5.0, Game.HOST.localPlayer.m_21133_(Attributes.f_22281_), 1e-9);
    }
}
