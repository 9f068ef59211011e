/*
 * Stops players and explosions from destroying arena material. Breaks and left-clicks on any block
 * that ProtectedArenaMaterial reports as protected are canceled, and such blocks are removed from
 * an explosion's affected list so they survive it. Warnings go to server-side players only. They
 * are throttled per player by a shared map of next-allowed times, and a player's entry is cleared
 * on logout.
 */
package org.test.finger_bearer.arena;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "finger_bearer")
public final class ArenaProtectionEvents {
    private static final long WARNING_COOLDOWN_MS = 3000L;
    /**
     * Player UUID to the earliest millisecond at which another warning may be sent.
     */
    private static final Map<UUID, Long> NEXT_WARNING = new HashMap<>();

    private ArenaProtectionEvents() {}

    @SubscribeEvent public static void breakBlock(BlockEvent.BreakEvent event) {
        if (ProtectedArenaMaterial.isProtected(event.getState())) { event.setCanceled(true); warn(event.getPlayer()); }
    }

    @SubscribeEvent public static void leftClick(PlayerInteractEvent.LeftClickBlock event) {
        if (ProtectedArenaMaterial.isProtected(event.getLevel().m_8055_(event.getPos()))) {
            event.setCanceled(true);
            // Only the START action warns, so continued digging stays quiet; the cancel applies to
            // every action.
            if (event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.START) warn(event.getEntity());
        }
    }

    private static void warn(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        // Within 3000 ms of the last warning, nothing is sent.
        long now = Util.m_137550_(); Long next = NEXT_WARNING.get(player.m_20148_()); if (next != null && now < next) return;
        NEXT_WARNING.put(player.m_20148_(), now + WARNING_COOLDOWN_MS);
        serverPlayer.m_213846_(Component.m_237115_("message.finger_bearer.arena_protected").m_130940_(ChatFormatting.RED));
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer) NEXT_WARNING.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent public static void explosion(ExplosionEvent.Detonate event) {
        event.getAffectedBlocks().removeIf(pos -> ProtectedArenaMaterial.isProtected(event.getLevel().m_8055_(pos)));
    }
}
