/*
 * Drives a short, decaying horizontal knockback slide on non-player living entities. Players are
 * handed to SlideKnockback. start records a Slide per target in a weak map, and the tick handler
 * pushes the target each server tick until the slide runs out, breaks off, or hits a wall. A wall
 * hit deals slide_collision damage credited to the attacker, with a sound and particles. stop ends
 * a slide, and the map is cleared when the server stops.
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.sound.FingerBearerSounds;

@Mod.EventBusSubscriber(modid = "finger_bearer")
public final class GraspKnockback {
    public static final int DURATION = 14;
    public static final double SPEED = 1.15D;
    public static final float WALL_DAMAGE = 6.0F;

    /**
     * Keyed weakly, so an entry does not on its own keep a target entity in memory.
     */
    private static final Map<LivingEntity, Slide> SLIDES = new WeakHashMap<>();

    private GraspKnockback() {
    }

    public static void start(LivingEntity target, Vec3 direction, Player attacker) {
        // Slides run only on the server and only for live targets.
        if (target.m_9236_().f_46443_ || !target.m_6084_()) {
            return;
        }
        // Vertical input is dropped so the slide stays flat.
        Vec3 horizontal = direction.m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        if (target instanceof Player player) {
            SlideKnockback.start(player, horizontal, SPEED, attacker);
            return;
        }
        SLIDES.put(target, new Slide(horizontal, target.m_9236_().m_46467_(), attacker.m_20148_(),
                target.m_20182_()));
        target.m_20256_(horizontal.m_82490_(SPEED).m_82520_(0.0D,
                Math.min(0.08D, target.m_20184_().f_82480_), 0.0D));
        target.f_19864_ = true;
    }

    public static boolean isSliding(LivingEntity target) {
        return SLIDES.containsKey(target);
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_) {
            return;
        }
        Slide slide = SLIDES.get(target);
        if (slide == null) {
            return;
        }
        // Ticks since the slide started, from world game time; a negative value or DURATION or
        // more ends it.
        long age = target.m_9236_().m_46467_() - slide.started;
        if (!target.m_6084_() || target.m_213877_() || target.m_20159_() || target.m_20072_()
                || target.m_20077_() || age < 0 || age >= DURATION
                || target.m_20182_().m_82557_(slide.previous) > 16.0D) {
            stop(target);
            return;
        }

        // Speed decays by 10% per tick: 1.15 at age 0, about 0.68 at age 5 and about 0.29 at age
        // 13.
        double speed = SPEED * Math.pow(0.90D, age);
        // probe a little ahead of the target for blocks it would slam into
        AABB reach = target.m_20191_().m_82406_(0.04D)
                .m_82369_(slide.direction.m_82490_(0.22D));
        // Any collision shape in the box 0.22 ahead counts as a wall.
        if (speed > 0.25D && target.m_9236_().m_186434_(target, reach).iterator().hasNext()) {
            // The slide ends before the damage is applied, so the wall hit cannot happen twice.
            stop(target);
            ServerLevel level = (ServerLevel) target.m_9236_();
            ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("finger_bearer", "slide_collision"));
            DamageSource source = new DamageSource(level.m_9598_()
                    .m_175515_(Registries.f_268580_).m_246971_(key),
                    level.m_8791_(slide.attacker));
            target.m_6469_(source, WALL_DAMAGE);
            level.m_5594_(null, target.m_20183_(), FingerBearerSounds.WALL_CRASH.get(),
                    SoundSource.PLAYERS, 0.8F, 1.1F);
            level.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + 0.6D,
                    target.m_20189_(), 12, 0.3D, 0.4D, 0.3D, 0.05D);
            return;
        }

        // Storing this tick's position lets the next tick detect a large jump.
        slide.previous = target.m_20182_();
        // Only the horizontal velocity is set; the current vertical velocity is kept so gravity
        // still acts.
        target.m_20256_(slide.direction.m_82490_(speed)
                .m_82520_(0.0D, target.m_20184_().f_82480_, 0.0D));
        target.f_19864_ = true;

        // Dust from the block under the target is shown every third tick while it is on the
        // ground.
        if (target.m_20096_() && age % 3 == 0 && target.m_9236_() instanceof ServerLevel level
                && !target.m_20075_().m_60795_()) {
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_,
                    target.m_20075_()), target.m_20185_(), target.m_20186_() + 0.05D,
                    target.m_20189_(), 4, 0.2D, 0.05D, 0.2D, 0.02D);
        }
    }

    private static void stop(LivingEntity target) {
        SLIDES.remove(target);
        // Horizontal motion is zeroed and vertical motion kept, so the target stops sliding but
        // still falls.
        target.m_20334_(0.0D, target.m_20184_().f_82480_, 0.0D);
        target.f_19864_ = true;
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Clearing on server stop keeps entries from one server run out of the next.
        SLIDES.clear();
    }

    private static final class Slide {
        final Vec3 direction;
        final long started;
        final UUID attacker;
        /**
         * Position at the last tick, updated by tick and used for the jump check.
         */
        Vec3 previous;

        Slide(Vec3 direction, long started, UUID attacker, Vec3 previous) {
            this.direction = direction;
            this.started = started;
            this.attacker = attacker;
            this.previous = previous;
        }
    }
}
