/*
 * Checks the boss's core fight rules through the console harness. Each test summons a boss with
 * Bosses.summon and drives ticks and commands through Game.run. It then reads the boss's attack
 * state, its boss bar, the player's health or the boss's saved tag. firstAttack waits for the
 * first attack the boss starts, and load rewrites one saved integer so a test can start from a
 * chosen cooldown. Every test calls m_146870_ on the boss it summoned before it ends.
 */
package org.test.finger_bearer.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.BossEvent;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.Test;
import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.Game;

/** The rules the fight rests on: attack choice by distance, the stage-two latch, the ultimate's true damage, saved cooldowns. */
class BossRulesTest {
    /**
     * Read by the hurt listener on every player hurt event: true makes it cancel the event, false
     * lets the pulse through with its amount rewritten to 10.
     */
    private static volatile boolean cancelHurt;

    /**
     * Waits at most 200 ticks for the boss to leave IDLE and returns the state it entered. If no
     * attack began in time this is still IDLE, which fails the caller's assertEquals.
     */
    private static int firstAttack(FingerBearerEntity boss) {
        Bosses.tickUntil(200, () -> boss.getAttackState() != FingerBearerEntity.IDLE);
        int attack = boss.getAttackState();
        boss.m_146870_();
        return attack;
    }

    /**
     * Fills a tag through m_20240_, overwrites one integer key and passes the whole tag back
     * through m_20258_, so every other saved value is the boss's own.
     */
    private static void load(FingerBearerEntity boss, String key, int value) {
        CompoundTag tag = boss.m_20240_(new CompoundTag());
        tag.m_128405_(key, value);
        boss.m_20258_(tag);
    }

    @Test
    void attackChoiceFollowsDistance() {
        // The player stands at x 0.5, so a boss at 2.5 is 2 blocks away, inside punching range.
        assertEquals(FingerBearerEntity.MELEE, firstAttack(Bosses.summon(2.5)));
        FingerBearerEntity dasher = Bosses.summon(10.5);
        // At 10 blocks the dash is the expected attack only once it is ready, so DashCooldown is
        // zeroed first and the first attack cannot wait on it.
        load(dasher, "DashCooldown", 0);
        assertEquals(FingerBearerEntity.DASH, firstAttack(dasher));
        FingerBearerEntity slinger = Bosses.summon(50.5); // out of range until its sling is ready
        // 120 ticks give the sling time to come ready. The teleport then puts the player at x
        // 30.5, 20 blocks short of where the boss was summoned.
        Game.run("tick 120", "tp 30.5 0 0.5");
        assertEquals(FingerBearerEntity.CHARGED_SLING, firstAttack(slinger));
    }

    @Test
    void stageTwoLatchesAtHalfHealth() {
        FingerBearerEntity boss = Bosses.summon(50.5);
        // Going by the 500 health and 15 armour that SlingTest relies on, 100 lands as 88 and
        // leaves 412, still above half. The 11 ticks let the next blow count.
        Game.run("damage " + boss.m_19879_() + " 100", "tick 11"); // past its invulnerable time
        assertTrue(!boss.isStageTwo());
        // 200 through 15 armour is 200 × (1 − 3/25) = 176, which leaves 236, below the 250 half
        // mark.
        Game.run("damage " + boss.m_19879_() + " 200", "tick");
        // Stage two must still hold after m_21153_(500.0F). That shows it latches and is not
        // recomputed from health each tick.
        boss.m_21153_(500.0F);
        Game.run("tick");
        // Takes the first visible bar shown to the host player. orElseThrow fails the test when
        // there is none.
        ServerBossEvent bar = ServerBossEvent.ALL.stream().filter(b -> b.getPlayers().contains(Game.HOST.player) && b.isVisible()).findFirst().orElseThrow();
        assertTrue(boss.isStageTwo() && bar.color() == BossEvent.BossBarColor.RED && bar.name().getString().endsWith("Stage 2"));
        boss.m_146870_();
    }

    @Test
    void ultimatePulsesIgnoreArmorAndAbsorptionButHonourACancelledHurtEvent() {
        // Raises every player hurt amount to 10. The expected 0.5 loss below then shows that the
        // pulse does not take its damage from the edited amount.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, e -> {
            if (e.getEntity() == Game.HOST.player) { e.setAmount(10.0F); e.setCanceled(cancelHurt); } });
        FingerBearerEntity boss = Bosses.summon(8.5);
        boss.m_21557_(true);
        Game.run("attribute 1 minecraft:generic.armor base set 20");
        Game.HOST.player.m_21153_(20.0F);
        Game.HOST.player.m_7911_(4.0F);
        cancelHurt = true;
        // The explosion is released by hand, so no stage two is needed. Each 5-tick run is
        // expected to bring one pulse: the first is cancelled and the second lands.
        CursedExplosionEntity.release(Game.HOST.level, boss);
        Game.run("tick 5");
        assertEquals(20.0F, Game.HOST.player.m_21223_(), "a cancelled LivingHurtEvent drops the pulse");
        cancelHurt = false;
        Game.run("tick 5");
        // 0.025 × 20 = 0.5, so 20 drops to 19.5 despite armor 20 and the listener's 10.
        assertEquals(19.5F, Game.HOST.player.m_21223_(), "2.5% of 20, past armor, absorption and the edited amount");
        // The 4.0 set at the start is untouched, so the 0.5 did not come out of it.
        assertEquals(4.0F, Game.HOST.player.m_6103_());
        boss.m_146870_();
    }

    @Test
    void cooldownsAndStageSurviveSaveAndLoad() {
        FingerBearerEntity boss = Bosses.summon(10.5);
        // The blow lands before any attack starts (a charge would halve it); then, once it has a target, the fight runs its cooldowns down.
        Game.run("damage " + boss.m_19879_() + " 300");
        // Cooldowns only run once the boss has a target. The 30 further ticks move them off their
        // starting values.
        Bosses.tickUntil(200, () -> boss.m_5448_() != null);
        Game.run("tick 30");
        CompoundTag saved = boss.m_20240_(new CompoundTag());
        // A second boss built from the FINGER_BEARER type reads the saved tag. Writing it out
        // again must give the same integer for each listed key.
        FingerBearerEntity copy = Finger_bearer.FINGER_BEARER.get().m_20615_(Game.HOST.level);
        copy.m_20258_(saved);
        CompoundTag again = copy.m_20240_(new CompoundTag());
        for (String key : new String[]{"StageTwo", "HasUsedUltimate", "UltimateCooldown", "DashCooldown", "OrbCooldown", "TicksWithoutDamage", "RegenerationDelay", "NextDashSide", "NextPunchRight"})
            assertEquals(saved.m_128451_(key), again.m_128451_(key), key);
        // 300 through 15 armour lands as 264 and leaves 236 of 500, below half, so the copy must
        // carry stage two.
        assertTrue(copy.isStageTwo() && saved.m_128451_("UltimateCooldown") != 300, "a live cooldown, moved from its start"); // run down, or reset by an ultimate
        // 999 is far beyond range; after the reload DashCooldown reads 120, its ceiling.
        saved.m_128405_("DashCooldown", 999);
        copy.m_20258_(saved);
        assertEquals(120, copy.m_20240_(new CompoundTag()).m_128451_("DashCooldown"), "clamped on load");
        boss.m_146870_();
    }
}
