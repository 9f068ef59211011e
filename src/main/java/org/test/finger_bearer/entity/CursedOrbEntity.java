/*
 * Fires a homing orb from a FingerBearerEntity at a single player. launch picks an open spot near
 * the owner, records the owner and target, and adds the orb at rest. When the level flag is clear,
 * each tick first removes the orb if it is too old or if the owner or target is no longer valid.
 * After a short hover the orb steers toward the target, checks for a hit and moves. A hit on the
 * target deals damage scaled by the bearer, and any hit plays effects and removes the orb.
 */
package org.test.finger_bearer.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.effect.CursedEnergyParticles;
import org.test.finger_bearer.effect.CursedOrbParticles;
import org.test.finger_bearer.sound.FingerBearerSounds;

/** Orange cursed orb that homes in on a single player target. */
public final class CursedOrbEntity extends Projectile {
    /** Base damage, scaled by the bearer's encounter damage scale. */
    public static final float DAMAGE = 6.0F;
    /** Ticks before the orb expires. */
    public static final int LIFETIME = 100;
    /**
     * For this many ticks after spawning, the orb is held still and makes no hit checks.
     */
    public static final int MATERIALIZATION_TICKS = 10;
    /** Top speed in blocks per tick. */
    public static final double MAX_SPEED = 0.9;

    /**
     * Entity id of the target, synced so target() can resolve it when the level flag is set; -1
     * means unset.
     */
    private static final EntityDataAccessor<Integer> TARGET =
            SynchedEntityData.m_135353_(CursedOrbEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Target identity that target() uses when the level flag is clear; launch sets it.
     */
    private UUID targetId;

    public CursedOrbEntity(EntityType<? extends CursedOrbEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    @Override protected void m_8097_() { this.f_19804_.m_135372_(TARGET, -1); }

    /**
     * Returns null when none of 24 random candidates passes clearSpawn, so callers must handle a
     * failed launch.
     */
    @Nullable
    public static CursedOrbEntity launch(ServerLevel level, FingerBearerEntity owner, Player target) {
        Vec3 spawn = null;
        for (int attempt = 0; attempt < 24; attempt++) {
            // Candidates lie on a random ring 1.6–3.0 blocks from the owner and 0.8–3.2 blocks
            // above its position.
            double angle = owner.m_217043_().m_188500_() * Math.PI * 2.0;
            double radius = 1.6 + owner.m_217043_().m_188500_() * 1.4;
            Vec3 candidate = owner.m_20182_().m_82520_(Math.cos(angle) * radius,
                    0.8 + owner.m_217043_().m_188500_() * 2.4, Math.sin(angle) * radius);
            if (clearSpawn(level, owner, candidate)) {
                spawn = candidate;
                break;
            }
        }
        if (spawn == null) return null;
        CursedOrbEntity orb = Finger_bearer.CURSED_ORB.get().m_20615_(level);
        orb.m_5602_(owner);
        orb.targetId = target.m_20148_();
        orb.f_19804_.m_135381_(TARGET, target.m_19879_());
        orb.m_146884_(spawn);
        orb.m_20256_(Vec3.f_82478_);
        level.m_7967_(orb);
        return orb;
    }

    private static boolean clearSpawn(ServerLevel level, FingerBearerEntity owner, Vec3 point) {
        // A 0.7-block box around the point must pass each level test, and a block-collider ray
        // from the owner to the point must MISS, so the orb never appears behind a wall.
        AABB bounds = AABB.m_165882_(point, 0.7, 0.7, 0.7);
        return level.m_46805_(BlockPos.m_274446_(point)) && level.m_6857_().m_61935_(bounds)
                && level.m_45756_(owner, bounds) && !level.m_46855_(bounds)
                && level.m_45547_(new ClipContext(owner.m_146892_(), point, ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, owner)).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * With the level flag set it looks up the synced id; otherwise it looks up the UUID. A missing
     * or non-living entity yields null.
     */
    public LivingEntity target() {
        Entity target = this.m_9236_().f_46443_
                ? this.m_9236_().m_6815_(this.f_19804_.m_135370_(TARGET))
                : (this.targetId == null ? null : ((ServerLevel) this.m_9236_()).m_8791_(this.targetId));
        return target instanceof LivingEntity living ? living : null;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        LivingEntity target = this.target();
        Entity owner = this.m_19749_();
        // The orb is removed once its age passes LIFETIME (age 101), when the owner is not a
        // present, living FingerBearerEntity, or when the target is not a player that passes the
        // listed checks, including bearer.m_6779_.
        if (!this.m_9236_().f_46443_ && (this.f_19797_ > LIFETIME || !(owner instanceof FingerBearerEntity bearer)
                || !owner.m_6084_() || owner.m_213877_() || !(target instanceof Player player)
                || !player.m_6084_() || player.m_7500_() || player.m_5833_() || !bearer.m_6779_(player))) {
            this.m_146870_();
            return;
        }
        if (this.f_19797_ <= MATERIALIZATION_TICKS) {
            this.m_20256_(Vec3.f_82478_);
        } else {
            if (target != null) {
                // The aim point is the centre of the target's box, led by 1.5 times the target's
                // current velocity.
                Vec3 aim = target.m_20191_().m_82399_().m_82549_(target.m_20184_().m_82490_(1.5))
                        .m_82546_(this.m_20182_()).m_82541_();
                // Mixing 87% of the current heading with 13% of the aim makes the orb turn
                // gradually instead of snapping onto the target.
                Vec3 direction = this.m_20184_().m_82541_().m_82490_(0.87)
                        .m_82549_(aim.m_82490_(0.13)).m_82541_();
                // Speed ramps as 0.5 + age × 0.025, capped at MAX_SPEED: age 11 gives 0.775, and
                // the 0.9 cap is reached at age 16.
                this.m_20256_(direction.m_82490_(Math.min(MAX_SPEED, 0.5 + this.f_19797_ * 0.025)));
            }
            if (!this.m_9236_().f_46443_) {
                // The filter m_5603_ admits only the target, so the orb passes through other
                // entities.
                HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
                // If the Forge impact event is cancelled, the hit is ignored and the orb keeps
                // moving.
                if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
                    // The orb snaps to the impact point and returns, so the ordinary move below is
                    // skipped.
                    this.m_146884_(hit.m_82450_());
                    this.m_6532_(hit);
                    return;
                }
            } else {
                CursedOrbParticles.trail(this);
            }
            // Position advances by the velocity each tick, and the hit check above runs before
            // this move.
            this.m_146884_(this.m_20182_().m_82549_(this.m_20184_()));
            this.m_37283_();
            this.m_20101_();
        }
    }

    /**
     * Only the current target can be hit, and only if the inherited check also allows it.
     */
    @Override protected boolean m_5603_(Entity entity) { return entity == this.target() && super.m_5603_(entity); }

    @Override protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        Entity owner = this.m_19749_();
        if (owner instanceof FingerBearerEntity bearer && hit.m_82443_() instanceof LivingEntity victim
                && bearer.m_6779_(victim)) {
            // Damage is DAMAGE times the bearer's encounter scale; for example, a scale of 1.5
            // gives 6 × 1.5 = 9.
            victim.m_6469_(this.m_269291_().m_269299_(this, bearer), DAMAGE * bearer.getEncounterDamageScale());
        }
    }

    /**
     * Any non-miss hit, whether on a block or an entity, ends here: particles, a sound only for
     * entity hits, then removal.
     */
    @Override protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        server.m_8767_(CursedEnergyParticles.ORANGE, this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, 0.15, 0.15, 0.15, 0.04);
        server.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, 0.1, 0.1, 0.1, 0.03);
        if (hit instanceof EntityHitResult) this.m_5496_(FingerBearerSounds.ARROW_IMPACT.get(), 0.45F, 1.50F);
        this.m_146870_();
    }

    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    /**
     * The argument is a squared distance, so the limit is 192 blocks.
     */
    @Override public boolean m_6783_(double distance) { return distance < 192.0 * 192.0; }
}
