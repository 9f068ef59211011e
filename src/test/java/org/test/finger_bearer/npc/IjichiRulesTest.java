/*
 * Calls the NPC and reputation code directly to pin down the rules under the dialogue. Talk needs
 * daylight and nearness, a repeated request counts once, and only offered choices run. Reputation
 * stops at Integer.MAX_VALUE and passes to a cloned player. The travel safety window cancels only
 * some damage types. reputation writes a known starting value into the shared player's persisted
 * data before a test relies on it.
 */
package org.test.finger_bearer.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Game;
import org.test.finger_bearer.entity.IjichiEntity;

/** The rules under J10-J13: day-only talk within 8 blocks, repeated requests, the reputation cap and clone, the travel safety window. */
class IjichiRulesTest {
    private static final ServerPlayer PLAYER = Game.HOST.player;

    /**
     * Summons by day and looks the entity up by the id Game.summon returns.
     */
    private static IjichiEntity ijichi(String at) {
        int id = Game.summon("time day", "summon kiyotaka_ijichi " + at);
        return (IjichiEntity) Game.HOST.level.m_6815_(id);
    }

    /**
     * Stores a new compound that holds only the reputation key under Player.PERSISTED_NBT_TAG.
     */
    private static void reputation(int value) {
        CompoundTag persisted = new CompoundTag();
        persisted.m_128405_("finger_bearer:ijichi_reputation", value);
        PLAYER.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
    }

    @Test
    void conversationOnlyByDayWithinEightBlocks() {
        // From the player at x 0.5, the far NPC is 9.1 away and the near one 7.5, on either side
        // of the 8-block limit.
        IjichiEntity far = ijichi("9.6 0 0.5"), near = ijichi("-7 0 0.5");
        assertFalse(far.beginConversation(PLAYER));
        Game.run("time night");
        assertFalse(near.beginConversation(PLAYER));
        Game.run("time day");
        assertTrue(near.beginConversation(PLAYER));
        // Choice −2 with the live token must end the conversation and leave the NPC IDLE.
        near.action(PLAYER, near.conversationToken(), -2);
        assertEquals(IjichiEntity.IDLE, near.state());
    }

    @Test
    void repeatedRequestsRunOnceAndOnlyOfferedChoicesRun() {
        Game.run("give raw_energy 3");
        IjichiEntity npc = ijichi("2 0 0.5");
        reputation(0);
        assertTrue(npc.beginConversation(PLAYER));
        // The same request sent twice counts once: reputation ends at 10, not 20.
        npc.action(PLAYER, npc.conversationToken(), 3, 1);
        npc.action(PLAYER, npc.conversationToken(), 3, 1);
        assertEquals(10, IjichiReputation.get(PLAYER));
        npc.action(PLAYER, npc.conversationToken(), 6, 2); // READY is not on the main page
        // The refused choice leaves the conversation running.
        assertEquals(IjichiEntity.TALKING, npc.state());
        npc.action(PLAYER, npc.conversationToken(), 1, 3);
    }

    @Test
    void reputationCapsAndCrossesToTheClone() {
        Game.run("give raw_energy 2");
        // 4 below Integer.MAX_VALUE, so the first gift adds 4 rather than 10 and the next adds 0,
        // with no overflow. An item is still held afterwards.
        reputation(Integer.MAX_VALUE - 4);
        assertEquals(4, IjichiReputation.giveOne(PLAYER));
        assertEquals(0, IjichiReputation.giveOne(PLAYER));
        assertTrue(IjichiReputation.hasOffering(PLAYER));
        ServerPlayer clone = new ServerPlayer(Game.HOST.server, Game.HOST.level, Host.PROFILE);
        // The clone event is posted from PLAYER to a new player with the host's profile, marked as
        // after a death. The capped value must carry across.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(clone, PLAYER, true));
        assertEquals(Integer.MAX_VALUE, IjichiReputation.get(clone));
    }

    @Test
    void safetyWindowCancelsOnlyFallAndWallDamage() {
        IjichiTravelSafety.protect(PLAYER);
        // A true result from post means the event was cancelled, for each of these four types.
        for (ResourceKey<DamageType> type : java.util.List.of(DamageTypes.f_268671_, DamageTypes.f_268565_, DamageTypes.f_268612_, DamageTypes.f_268482_))
            assertTrue(MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(PLAYER, PLAYER.m_269291_().m_269079_(type), 5)), type.toString());
        // The m_269341_ source is not cancelled even inside the window.
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(PLAYER, PLAYER.m_269291_().m_269341_(), 5)));
        // Removing the key ends the window, after which the m_268989_ source passes too.
        PLAYER.getPersistentData().m_128473_("FingerBearerIjichiSafeUntil");
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(PLAYER, PLAYER.m_269291_().m_268989_(), 5)));
    }
}
