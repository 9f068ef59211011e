/*
 * Guards a player after a teleport using two wall-clock timestamps in persistent data. protect
 * opens a 30-second window with a 1-second ground delay. While the window is open, attack cancels
 * four damage types. The tick handler ends the window once the player is on the ground after the
 * delay, and login re-arms a window still stored.
 */
package org.test.finger_bearer.npc;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "finger_bearer")
public final class IjichiTravelSafety {
    private static final String UNTIL = "FingerBearerIjichiSafeUntil";
    private static final String GROUND_AFTER = "FingerBearerIjichiGroundAfter";

    private IjichiTravelSafety() {
    }

    // Shields a teleported player from fall and suffocation damage until they land or the window expires
    public static void protect(ServerPlayer player) {
        long now = System.currentTimeMillis();
        player.getPersistentData().m_128356_(UNTIL, now + 30_000L);
        // Without this delay, a player standing on the ground at teleport time would lose
        // protection on the next tick.
        player.getPersistentData().m_128356_(GROUND_AFTER, now + 1000L);
        player.f_19789_ = 0.0F;
    }

    public static boolean protectedPlayer(ServerPlayer player) {
        return player.getPersistentData().m_128454_(UNTIL) > System.currentTimeMillis();
    }

    @SubscribeEvent
    public static void attack(LivingAttackEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && protectedPlayer(player) && (event.getSource().m_276093_(DamageTypes.f_268671_)
                || event.getSource().m_276093_(DamageTypes.f_268565_)
                || event.getSource().m_276093_(DamageTypes.f_268612_)
                || event.getSource().m_276093_(DamageTypes.f_268482_))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        if (protectedPlayer(player)) {
            player.f_19789_ = 0.0F;
            // With protect at time t, landing at t + 500 ms keeps protection; landing at t + 2000
            // ms removes UNTIL on that tick.
            if (player.m_20096_() && player.getPersistentData().m_128454_(GROUND_AFTER) < System.currentTimeMillis())
                player.getPersistentData().m_128473_(UNTIL);
        } else {
            // Removes the expired key so login will not re-arm it.
            player.getPersistentData().m_128473_(UNTIL);
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // A key still present means the player left while protected, and protect grants a fresh
        // 30-second window from now.
        if (event.getEntity() instanceof ServerPlayer player && player.getPersistentData().m_128441_(UNTIL)) protect(player);
    }
}
