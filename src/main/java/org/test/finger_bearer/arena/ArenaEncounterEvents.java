/*
 * Connects Forge game events to the per-level encounter registry. A mob is tied to an encounter by
 * the MOB_ARENA value in its persistent data, and encounter resolves that link. The handlers
 * forward ticks, deaths, boss drops and players leaving to the registry. They also limit which
 * targets encounter mobs may pick and who may hurt whom, scale wave mobs' indirect damage, and
 * keep tagged mobs out of the world once their encounter is gone or inactive.
 */
package org.test.finger_bearer.arena;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.entity.FingerBearerEntity;

@Mod.EventBusSubscriber(modid = "finger_bearer")
public final class ArenaEncounterEvents {
    private ArenaEncounterEvents() {
    }

    public static ArenaEncounters.Encounter encounter(Entity entity) {
        // Returns null on non-server levels and for entities whose persistent data fails the
        // MOB_ARENA check.
        if (!(entity.m_9236_() instanceof ServerLevel level)
            || !entity.getPersistentData().m_128403_(ArenaEncounters.MOB_ARENA)) return null;
        return ArenaEncounters.get(level).find(entity.getPersistentData().m_128342_(ArenaEncounters.MOB_ARENA));
    }

    public static boolean allowedTarget(Entity owner, LivingEntity target) {
        ArenaEncounters.Encounter encounter = encounter(owner);
        // Entities outside any encounter may target anything. Encounter mobs may only target a
        // Player that passes m_6084_, fails m_5833_, is a participant and stands inside the frame.
        return encounter == null || target instanceof Player player && player.m_6084_()
            && !player.m_5833_() && encounter.progress.participant(player.m_20148_())
            && encounter.frame.contains(player.m_20182_());
    }

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) ArenaEncounters.get(level).tick();
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        if (event.getEntity().m_9236_() instanceof ServerLevel level) ArenaEncounters.get(level).entityDied(event.getEntity());
    }

    /**
     * LOWEST priority with receiveCanceled means this runs after other drop handlers, and even
     * when one of them cancels the drops, so the defeat is still recorded.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void bossRewards(LivingDropsEvent event) {
        if (event.getEntity() instanceof FingerBearerEntity boss && boss.m_9236_() instanceof ServerLevel level) ArenaEncounters.get(level).bossDefeated(boss);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) ArenaEncounters.get(player.m_284548_()).removeParticipant(player);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The level being left is looked up by key; if the server returns null for it, nothing is
        // removed.
        ServerLevel previous = player.f_8924_.m_129880_(event.getFrom());
        if (previous != null) ArenaEncounters.get(previous).removeParticipant(player);
    }

    @SubscribeEvent
    public static void target(LivingChangeTargetEvent event) {
        if (event.getNewTarget() != null && !allowedTarget(event.getEntity(), event.getNewTarget())) event.setNewTarget(null);
    }

    @SubscribeEvent
    public static void attack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        if (!(target.m_9236_() instanceof ServerLevel level)) return;
        ArenaEncounters.Encounter targetEncounter = encounter(target);
        Entity source = event.getSource().m_7639_();
        // First check: a player standing inside an active encounter takes no hits while not a
        // participant, and takes none from anyone during the INTRO phase.
        if (target instanceof ServerPlayer player) {
            ArenaEncounters.Encounter encounter = ArenaEncounters.get(level).at(player.m_20182_());
            if (encounter != null && encounter.progress.active() && (!encounter.progress.participant(player.m_20148_())
                    || encounter.progress.phase() == ArenaProgress.Phase.INTRO)) {
                event.setCanceled(true);
                return;
            }
        }
        // Second check: an attacker that belongs to an encounter cannot hit players it may not
        // target, nor members of its own encounter.
        if (source != null) {
            ArenaEncounters.Encounter sourceEncounter = encounter(source);
            if (sourceEncounter != null && (target instanceof Player && !allowedTarget(source, target)
                    || targetEncounter != null && targetEncounter.id.equals(sourceEncounter.id))) {
                event.setCanceled(true);
                return;
            }
        }
        // Third check: a player may hurt an encounter's mob only as a participant standing inside
        // that encounter's frame.
        if (targetEncounter != null && source instanceof Player player && (!targetEncounter.progress.participant(player.m_20148_())
                || !targetEncounter.frame.contains(player.m_20182_()))) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void projectileDamage(LivingHurtEvent event) {
        Entity source = event.getSource().m_7639_();
        // Applies only when the source's m_7640_ is not the tagged mob itself. The amount is then
        // multiplied by the stored WAVE_DAMAGE number, so 4 with a factor of 1.5 becomes 6.
        if (source instanceof Mob && source.getPersistentData().m_128441_(ArenaEncounters.WAVE_DAMAGE)
                && event.getSource().m_7640_() != source) event.setAmount(
                event.getAmount() * (float) source.getPersistentData().m_128459_(ArenaEncounters.WAVE_DAMAGE));
    }

    @SubscribeEvent
    public static void staleMobs(EntityJoinLevelEvent event) {
        if (event.getLevel() instanceof ServerLevel && event.getEntity() instanceof Mob mob) {
            ArenaEncounters.Encounter owner = encounter(mob);
            // The tag is tested directly because owner is also null when the tag is present but
            // its encounter cannot be found. Both that case and an inactive encounter cancel the
            // join.
            if (mob.getPersistentData().m_128403_(ArenaEncounters.MOB_ARENA) && (owner == null || !owner.progress.active())) {
                event.setCanceled(true);
            }
        }
    }
}
