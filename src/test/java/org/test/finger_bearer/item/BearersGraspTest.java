/*
 * Tests the grasp's dash punch. The first test uses it from the console and follows the client and
 * server results, the sounds, the damage dealt, how far both bodies move, and then the 300-tick
 * cooldown. The second calls BearersGraspAbility.canActivateWith and the item's m_7203_ directly.
 * It checks which main-hand items allow an off-hand dash, and which result a refused hand gives
 * compared with a cooldown.
 */
package org.test.finger_bearer.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.Game;

/** J7: the grasp's right-click lunges across the gap, punches the first mob for 8 and slides it; then 300 ticks of cooldown. */
class BearersGraspTest {
    @Test
    void dashPunchesTheFirstMobThenCoolsDown() {
        // The strip runs from z −3 to 20, so the lunge and the zombie's slide past z 10 stay on
        // floor.
        Game.run("fill -3 -1 -3 3 -1 20 stone", "give bearers_grasp");
        // The zombie is 5 blocks out on z, the first mob in the lunge's path.
        LivingEntity zombie = (LivingEntity) Game.HOST.level.m_6815_(Game.summon("summon minecraft:zombie 0.5 0 5.5"));
        // 15 seconds is 300 ticks at 20 a second, the cooldown checked below.
        assertTrue(Game.run("inspect").contains("| Cooldown: 15 seconds"));
        assertTrue(Game.run("walk -1", "use").contains("use main_hand: client SUCCESS, server CONSUME"));
        String out = Game.run("tick");
        assertEquals(0.0F, Game.HOST.localPlayer.input.f_108567_, "the client locks the walking keys while dashing");
        // Releasing the walk key; 11 more ticks let the dash reach the zombie and the punch land.
        out += Game.run("walk 0", "tick 11");
        assertTrue(out.contains("[sound] finger_bearer:dash") && out.contains("[sound] finger_bearer:punch_impact"), out);
        // With 2 armour, armour/5 = 0.4 beats 2 − 8/2 = −2. So 8 × 0.984 = 7.872 is dealt and
        // 12.128 is left.
        assertEquals(20.0F - 8.0F * (1.0F - 0.4F / 25.0F), zombie.m_21223_(), 0.01F); // 8, less the zombie's 2 armor
        assertTrue(Game.HOST.player.m_20189_() > 4.0 && zombie.m_20189_() > 10.0, "the player lunged, the zombie slid");
        // Cooldown: the client has learnt it too, so neither side uses the item until 300 ticks have passed.
        assertTrue(Game.run("tick 280", "use").contains("client PASS, server PASS"));
        // Use, 1, 11, 280 and 8 ticks make 300 since the first use. At 292 both sides still pass,
        // and at 300 it works again.
        assertTrue(Game.run("tick 8", "use").contains("client SUCCESS, server CONSUME"));
    }

    @Test
    void offHandDashesOnlyBesideAnEmptyHandTheGraspOrAWeapon() {
        Player player = Game.HOST.player;
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Finger_bearer.BEARERS_GRASP.get()));
        // Air, a second grasp and a bow allow the off-hand dash; the helmet alone refuses it. The
        // main hand is allowed with every one.
        for (String main : new String[]{"minecraft:air", "finger_bearer:bearers_grasp", "minecraft:bow", "minecraft:iron_helmet"}) {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(main))));
            assertEquals(!main.endsWith("helmet"), BearersGraspAbility.canActivateWith(player, InteractionHand.OFF_HAND), main);
            assertTrue(BearersGraspAbility.canActivateWith(player, InteractionHand.MAIN_HAND));
        }
        // A refused hand passes the click on (PASS), unlike a cooldown or a failed precondition (FAIL).
        Item grasp = Finger_bearer.BEARERS_GRASP.get();
        // The helmet from the last loop pass is still held, so the off hand is refused and PASS
        // comes back.
        assertEquals(InteractionResult.PASS, grasp.m_7203_(player.m_9236_(), player, InteractionHand.OFF_HAND).m_19089_());
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // With the main hand emptied the off hand is allowed again, so the FAIL must come from the
        // 5 set through m_36335_().
        player.m_36335_().m_41524_(grasp, 5);
        assertEquals(InteractionResult.FAIL, grasp.m_7203_(player.m_9236_(), player, InteractionHand.OFF_HAND).m_19089_());
    }
}
