/*
 * Resets a player's attributes on the server at login, clone, respawn and every 20th tick. It
 * passes three fixed modifier ids to their attribute instances, and zeroes the RAW_ENERGY_USES
 * attribute when it exists and is non-zero. It then lowers the m_21223_ value to the m_21233_
 * bound if it exceeds it, so the cap is checked after the attribute changes.
 */
package org.test.finger_bearer.item;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.Finger_bearer;

@Mod.EventBusSubscriber(modid = "finger_bearer")
public final class RawEnergyProgress {
    /**
     * Fixed ids, so modifiers from any earlier session are matched by the same id on every run.
     */
    private static final UUID HEALTH = UUID.fromString("918fd257-e09d-4f8a-b805-494cab248944");
    private static final UUID DAMAGE = UUID.fromString("66d63ac8-2a90-4c94-8f4c-39f6d590ca57");
    private static final UUID SPEED = UUID.fromString("eb6c5d9a-c939-4b97-b09d-0fbe47fb798d");

    private RawEnergyProgress() {
    }

    public static void refresh(Player player) {
        if (player.m_9236_().f_46443_) {
            return;
        }

        player.m_21051_(Attributes.f_22276_).m_22120_(HEALTH);
        player.m_21051_(Attributes.f_22281_).m_22120_(DAMAGE);
        player.m_21051_(Attributes.f_22279_).m_22120_(SPEED);

        AttributeInstance legacy = player.m_21051_(Finger_bearer.RAW_ENERGY_USES.get());
        // Skipped when the player has no such attribute or it is already zero, so a repeated
        // refresh makes no change.
        if (legacy != null && legacy.m_22115_() != 0.0D) {
            legacy.m_22100_(0.0D);
        }

        // Runs last so the bound it compares against already reflects the attribute changes made
        // above.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        refresh(event.getEntity());
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        refresh(event.getEntity());
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        refresh(event.getEntity());
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only in the END phase, and only when f_19797_ is a multiple of 20. For example, the
        // values 0, 20 and 40 trigger a refresh and 21 does not.
        if (event.phase == TickEvent.Phase.END && event.player.f_19797_ % 20 == 0) {
            refresh(event.player);
        }
    }
}
