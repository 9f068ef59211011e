/*
 * Drives a timed horizontal knockback slide on players. start checks the target and stores a Slide
 * in a weak map keyed by player. It sets the first velocity, messages server players through
 * CombatNetwork and returns a Trace the caller can watch. Each player tick then decays the speed
 * with speedAt and ends the slide on timeout, a state change, a large jump or a wall hit, with a
 * fast wall hit dealing scaled damage. stop clears the entry, zeroes horizontal velocity and
 * deactivates the Trace; logout and dimension change call it, while server shutdown clears the map
 * directly.
 */
package org.test.finger_bearer.effect;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.entity.FingerBearerEntity;
import org.test.finger_bearer.network.CombatNetwork;
import org.test.finger_bearer.sound.FingerBearerSounds;

@Mod.EventBusSubscriber(modid = "finger_bearer")
public final class SlideKnockback {
    public static final int DURATION = 28;
    public static final double DASH_SPEED = 1.85;
    public static final double ARROW_SPEED = 1.65;

    private static final ResourceKey<DamageType> WALL_DAMAGE = ResourceKey.m_135785_(
            Registries.f_268580_, new ResourceLocation("finger_bearer", "slide_collision"));
    /**
     * Weak keys let a player object be collected without an explicit stop. There is at most one
     * Slide per player, because start replaces and deactivates any earlier one.
     */
    private static final Map<Player, Slide> SLIDES = new WeakHashMap<>();

    private SlideKnockback() {}

    /**
     * Returns null when the guard rejects the target or the direction has no horizontal part, so
     * callers must check for null. Speed is clamped to 0–2, so 3.0 is stored and sent as 2.0.
     */
    public static Trace start(Player target, Vec3 direction, double speed, LivingEntity attacker) {
        if (target.m_9236_().f_46443_ || !target.m_6084_() || target.m_7500_()
                || target.m_5833_() || target.m_6144_()
                || target.m_20159_() || target.m_150110_().f_35935_) {
            return null;
        }
        Vec3 horizontal = direction.m_82542_(1.0, 0.0, 1.0).m_82541_();
        // A usable flattened direction normalises to length 1, so a squared length under 0.5 means
        // there was no horizontal part to normalise.
        if (horizontal.m_82556_() < 0.5) return null;
        speed = Mth.m_14008_(speed, 0.0, 2.0);
        // A boss attacker scales wall damage by three quarters of its encounter scale, so 1.2
        // gives 0.9; any other attacker uses 1.
        float damageScale = attacker instanceof FingerBearerEntity boss
                ? 0.75F * boss.getEncounterDamageScale() : 1.0F;
        Slide previous = SLIDES.get(target);
        if (previous != null) previous.trace.active = false;
        Slide slide = new Slide(horizontal, speed, target.m_9236_().m_46467_(),
                attacker.m_20148_(), target.m_20182_(), damageScale);
        SLIDES.put(target, slide);
        // Vertical velocity is kept but capped at 0.08, so the hit never lifts the player faster
        // than that, while a falling player keeps falling.
        target.m_20256_(horizontal.m_82490_(speed)
                .m_82520_(0.0, Math.min(0.08, target.m_20184_().f_82480_), 0.0));
        target.f_19864_ = true;
        if (target instanceof ServerPlayer serverPlayer) {
            CombatNetwork.slide(serverPlayer, horizontal.f_82479_, horizontal.f_82481_, speed, DURATION);
        }
        return slide.trace;
    }

    public static final class Trace {
        private double distance;
        private boolean active = true;

        public double distance() { return distance; }
        public boolean active() { return active; }
    }

    /**
     * Sums speedAt over the next ticks and moves the current position that far along the slide
     * direction. With no slide, or a Trace from an earlier slide, it returns the current position.
     * Example: speed 1.85 at age 24 over 2 ticks gives about 0.26 + 0.16 = 0.42.
     */
    public static Vec3 predict(Player player, Trace trace, int ticks) {
        Slide slide = SLIDES.get(player);
        if (slide == null || slide.trace != trace) return player.m_20182_();
        int age = (int) (player.m_9236_().m_46467_() - slide.startTick);
        double distance = 0.0;
        for (int i = 1; i <= ticks; i++) distance += speedAt(slide.speed, age + i);
        return player.m_20182_().m_82549_(slide.direction.m_82490_(distance));
    }

    public static boolean isSliding(Player player) { return SLIDES.containsKey(player); }

    /**
     * Decays the speed by 5% per tick and multiplies it by a ramp that stays at 1 up to age 22 and
     * falls to 0 at DURATION. Example: 1.85 at age 10 gives about 1.11; at age 25 the ramp is 0.5,
     * giving about 0.26.
     */
    public static double speedAt(double initialSpeed, int age) {
        return initialSpeed * Math.pow(0.95, age)
                * Mth.m_14008_((DURATION - age) / 6.0, 0.0, 1.0);
    }

    /**
     * Grows the box by 0.04 and shifts it 0.18 along the direction; any collision shape found in
     * it counts as a wall.
     */
    public static boolean touchesWall(Player player, Vec3 direction) {
        AABB probe = player.m_20191_().m_82406_(0.04).m_82369_(direction.m_82490_(0.18));
        return player.m_9236_().m_186434_(player, probe).iterator().hasNext();
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        Slide slide = SLIDES.get(player);
        if (slide == null) return;
        int age = (int) (player.m_9236_().m_46467_() - slide.startTick);
        // Ends the slide if the player is more than 8 blocks (squared 64) from the last accepted
        // position or the age lies outside 0 to 27.
        if (!player.m_6084_() || player.m_6144_() || player.m_20159_()
                || player.m_7500_() || player.m_5833_()
                || player.m_150110_().f_35935_
                || player.m_20072_() || player.m_20077_()
                || age < 0 || age >= DURATION
                || player.m_20182_().m_82557_(slide.previous) > 64.0) {
            stop(player);
            return;
        }

        double speed = speedAt(slide.speed, age);
        if (event.phase == TickEvent.Phase.START) {
            // Only players that are not server players get the slide velocity reapplied here.
            if (!(player instanceof ServerPlayer)) {
                player.m_20256_(slide.direction.m_82490_(speed)
                        .m_82520_(0.0, player.m_20184_().f_82480_, 0.0));
            }
            return;
        }
        Vec3 step = player.m_20182_().m_82546_(slide.previous);
        // A per-tick horizontal jump above max(3, 2.5 × initial speed) is treated as a teleport;
        // for 1.85 the limit is 4.625.
        if (step.m_165924_() > Math.max(3.0, slide.speed * 2.5)) {
            stop(player);
            return;
        }
        // Keeps the furthest forward projection from the origin, so moving backward never lowers
        // the distance.
        slide.trace.distance = Math.max(slide.trace.distance,
                player.m_20182_().m_82546_(slide.origin).m_82526_(slide.direction));

        // stop runs before damage, so the slide is already gone when the hit lands. Damage is 4 +
        // 4 × speed, clamped to 5–12, times damageScale: speed 1.0 gives 8, or 6 with a scale of
        // 0.75.
        if (speed > 0.35 && touchesWall(player, slide.direction)) {
            stop(player);
            ServerLevel level = (ServerLevel) player.m_9236_();
            Entity attacker = level.m_8791_(slide.attacker);
            DamageSource source = new DamageSource(
                    level.m_9598_().m_175515_(Registries.f_268580_)
                            .m_246971_(WALL_DAMAGE), attacker);
            player.m_6469_(source, (float) Mth.m_14008_(4.0 + speed * 4.0, 5.0, 12.0)
                    * slide.damageScale);
            level.m_5594_(null, player.m_20183_(), FingerBearerSounds.WALL_CRASH.get(),
                    SoundSource.HOSTILE, 1.0F, 0.85F);
            level.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_() + 0.7,
                    player.m_20189_(), 12, 0.25, 0.4, 0.25, 0.04);
            return;
        }
        // Updated only after every check passes, so both jump checks compare against the last
        // accepted position.
        slide.previous = player.m_20182_();
        if (player.m_20096_() && age % 3 == 0 && player.m_9236_() instanceof ServerLevel level) {
            BlockState ground = player.m_20075_();
            if (!ground.m_60795_()) {
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, ground),
                        player.m_20185_(), player.m_20186_() + 0.08, player.m_20189_(),
                        3, 0.2, 0.06, 0.2, 0.02);
            }
        }
    }

    private static void stop(Player player) {
        Slide previous = SLIDES.remove(player);
        if (previous != null) previous.trace.active = false;
        player.m_20334_(0.0, player.m_20184_().f_82480_, 0.0);
        player.f_19864_ = true;
        if (player instanceof ServerPlayer serverPlayer) {
            CombatNetwork.slide(serverPlayer, 0.0, 0.0, 0.0, 0);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (isSliding(event.getEntity())) stop(event.getEntity());
    }

    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (isSliding(event.getEntity())) stop(event.getEntity());
    }

    @SubscribeEvent
    public static void serverStopped(ServerStoppedEvent event) {
        // stop is not called here, so no velocity is reset; each Trace is only deactivated.
        SLIDES.values().forEach(s -> s.trace.active = false);
        SLIDES.clear();
    }

    /**
     * origin stays fixed for the Trace distance, while previous starts at the same point and moves
     * on each accepted tick.
     */
    private static final class Slide {
        private final Vec3 direction;
        private final double speed;
        private final long startTick;
        private final UUID attacker;
        private final float damageScale;
        private final Vec3 origin;
        private final Trace trace = new Trace();
        private Vec3 previous;

        private Slide(Vec3 direction, double speed, long startTick, UUID attacker,
                      Vec3 previous, float damageScale) {
            this.direction = direction;
            this.speed = speed;
            this.startTick = startTick;
            this.attacker = attacker;
            this.previous = previous;
            this.origin = previous;
            this.damageScale = damageScale;
        }
    }
}
