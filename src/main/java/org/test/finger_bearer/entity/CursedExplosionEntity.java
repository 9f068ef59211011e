/*
 * A stationary damage field is released by a FingerBearerEntity at its ultimate centre through
 * release. release probes the ground below, stores the result, a seed and the caster's age in
 * synced data for the getters, then adds the entity and plays two sounds. Each server tick, the
 * field ends early if the caster is dead, removed or in another level. Otherwise it deals a damage
 * pulse every HIT_INTERVAL ticks up to DAMAGE_TICKS and removes itself at DURATION. On the client
 * it only drives particles.
 */
package org.test.finger_bearer.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.arena.ArenaEncounterEvents;
import org.test.finger_bearer.effect.UltimateParticles;
import org.test.finger_bearer.sound.FingerBearerSounds;

public final class CursedExplosionEntity extends Entity {
    public static final int DAMAGE_TICKS = 65;
    public static final int HIT_INTERVAL = 5;
    /**
     * 13 pulses, at ages 5, 10, … 65. Mob damage is split across them, so a mob caught in every
     * pulse at one distance takes the whole interpolated amount.
     */
    private static final int HIT_COUNT = DAMAGE_TICKS / HIT_INTERVAL;
    /**
     * Players take this fraction of victim.m_21233_() per pulse, whatever their distance and the
     * encounter scale; with a value of 20 that is 0.5 per pulse, or 6.5 over all 13.
     */
    private static final float PLAYER_MAX_HEALTH_FRACTION = 0.025F;
    public static final int DURATION = 85;
    public static final int EXPANSION_TICKS = 5;
    public static final float RADIUS = 30.0F;
    public static final float MIN_DAMAGE = 31.199999F;
    public static final float MAX_DAMAGE = 44.85F;
    /**
     * Mobs and players get separate damage types, looked up from the level's registry on every
     * pulse.
     */
    private static final ResourceKey<DamageType> FIELD_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("finger_bearer", "cursed_ultimate"));
    public static final ResourceKey<DamageType> PLAYER_FIELD_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("finger_bearer", "cursed_ultimate_player"));
    /**
     * The four synced fields start with the defaults from m_8097_, and release overwrites them
     * before the entity is added; the getters below only read them.
     */
    private static final EntityDataAccessor<BlockState> DEBRIS =
            SynchedEntityData.m_135353_(CursedExplosionEntity.class, EntityDataSerializers.f_268618_);
    private static final EntityDataAccessor<Float> GROUND_OFFSET =
            SynchedEntityData.m_135353_(CursedExplosionEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> SEED =
            SynchedEntityData.m_135353_(CursedExplosionEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> CHARGE_CLOCK =
            SynchedEntityData.m_135353_(CursedExplosionEntity.class, EntityDataSerializers.f_135028_);

    /**
     * UUIDs of victims already knocked back, so each victim is pushed at most once per explosion
     * even though every pulse can damage it. This set is not saved.
     */
    private final Set<UUID> affected = new HashSet<>();
    /**
     * Set only by release and not saved, so after a reload it is null. In that case the caster
     * check in m_8119_ is skipped, the damage scale is 1.0, and canAffect accepts any otherwise
     * valid target.
     */
    private LivingEntity caster;

    public CursedExplosionEntity(EntityType<? extends CursedExplosionEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public static CursedExplosionEntity release(ServerLevel level, FingerBearerEntity caster) {
        CursedExplosionEntity explosion = Finger_bearer.CURSED_EXPLOSION.get().m_20615_(level);
        explosion.caster = caster;
        explosion.m_146884_(caster.getUltimateCenter());
        // Seed and clock are only stored for getVisualSeed and getChargeClock; no server logic
        // here reads them.
        explosion.f_19804_.m_135381_(SEED, caster.m_20148_().hashCode());
        explosion.f_19804_.m_135381_(CHARGE_CLOCK, caster.f_19797_);
        Vec3 point = explosion.m_20182_();
        // Casts from 0.2 above the centre to 6 below it, and only a block hit on an upward face
        // counts as ground.
        BlockHitResult ground = level.m_45547_(new ClipContext(point.m_82520_(0.0D, 0.2D, 0.0D), point.m_82520_(0.0D, -6.0D, 0.0D),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, explosion));
        if (ground.m_6662_() == HitResult.Type.BLOCK && ground.m_82434_() == Direction.UP) {
            // The offset is the ground height minus the centre height, so a floor 2 below gives
            // -2.0. Stored values stay between about -6 and 0.2, while the default -100 means no
            // ground was found.
            explosion.f_19804_.m_135381_(GROUND_OFFSET, (float) (ground.m_82450_().f_82480_ - point.f_82480_));
            BlockState state = level.m_8055_(ground.m_82425_());
            // The debris state is only recorded for model-drawn blocks with no fluid; otherwise
            // the default state from m_8097_ remains.
            if (state.m_60799_() == RenderShape.MODEL && state.m_60819_().m_76178_()) {
                explosion.f_19804_.m_135381_(DEBRIS, state);
            }
        }
        level.m_7967_(explosion);
        level.m_5594_(null, caster.m_20183_(), FingerBearerSounds.ULTIMATE_BLAST.get(), SoundSource.HOSTILE, 2.5F, 0.7F);
        level.m_5594_(null, caster.m_20183_(), FingerBearerSounds.ULTIMATE_PULSE.get(), SoundSource.HOSTILE, 1.6F, 0.7F);
        return explosion;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DEBRIS, Blocks.f_50069_.m_49966_());
        this.f_19804_.m_135372_(GROUND_OFFSET, -100.0F);
        this.f_19804_.m_135372_(SEED, 0);
        this.f_19804_.m_135372_(CHARGE_CLOCK, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            UltimateParticles.explosion(this);
            return;
        }
        if (caster != null && (!caster.m_6084_() || caster.m_213877_() || caster.m_9236_() != m_9236_())) {
            m_146870_();
            return;
        }
        // Pulses fall on ages 5 to 65 in steps of 5; age 0 is excluded, and ages 66 to 85 deal no
        // damage.
        if (f_19797_ > 0 && f_19797_ <= DAMAGE_TICKS && f_19797_ % HIT_INTERVAL == 0) {
            damageWave();
        }
        if (f_19797_ >= DURATION) {
            m_146870_();
        }
    }

    private void damageWave() {
        // Every pulse happens at age EXPANSION_TICKS or later, where radiusAt's progress is
        // already clamped, so each pulse sees the same radius.
        float radius = radiusAt(f_19797_);
        float scale = caster instanceof FingerBearerEntity bearer ? bearer.getEncounterDamageScale() : 1.0F;
        Registry<DamageType> damageTypes = m_9236_().m_9598_().m_175515_(Registries.f_268580_);
        // The explosion is the direct source and the caster is the causing entity, which may be
        // null.
        DamageSource mobDamage = new DamageSource(damageTypes.m_246971_(FIELD_DAMAGE), this, caster);
        DamageSource playerDamage = new DamageSource(damageTypes.m_246971_(PLAYER_FIELD_DAMAGE), this, caster);
        for (LivingEntity victim : m_9236_().m_6443_(LivingEntity.class,
                m_20191_().m_82400_(radius), this::canAffect)) {
            Vec3 delta = victim.m_20191_().m_82399_().m_82546_(m_20182_());
            double distance = delta.m_82553_();
            if (distance > radius || m_9236_().m_45547_(new ClipContext(m_20182_(), victim.m_20191_().m_82399_(),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() != HitResult.Type.MISS) {
                continue;
            }
            // Measured against the full RADIUS, not the current radius; because distance never
            // exceeds radius here, strength stays between 0 and 1.
            float strength = 1.0F - (float) distance / RADIUS;
            boolean isPlayer = victim instanceof Player;
            // Example for a mob 15 away at scale 1: strength 0.5 interpolates to 31.2 + 13.65 ×
            // 0.5 = 38.025, and dividing by 13 gives about 2.925 per pulse.
            float damage = isPlayer
                    ? victim.m_21233_() * PLAYER_MAX_HEALTH_FRACTION
                    : Mth.m_14179_(strength, MIN_DAMAGE, MAX_DAMAGE) * scale / HIT_COUNT;
            // Because && short-circuits, affected.add runs only after a successful hit. It returns
            // false for a UUID already in the set, so the knockback block runs once per victim.
            if (hurtThroughCooldown(victim, isPlayer ? playerDamage : mobDamage, damage)
                    && affected.add(victim.m_20148_())) {
                // A victim almost straight above or below the centre has no usable horizontal
                // direction, so a fixed +X direction is used instead.
                Vec3 direction = delta.m_165925_() < 1.0E-3D ? new Vec3(1.0D, 0.0D, 0.0D)
                        : new Vec3(delta.f_82479_, 0.0D, delta.f_82481_).m_82541_();
                // Knockback is 0.4 + 0.5 × strength, with an upward nudge of 0.06 + 0.12 ×
                // strength; next to the centre that is about 0.9 and 0.18.
                victim.m_147240_(0.4D + 0.5D * strength, -direction.f_82479_, -direction.f_82481_);
                victim.m_20256_(victim.m_20184_().m_82520_(0.0D, 0.06D + strength * 0.12D, 0.0D));
                victim.f_19864_ = true;
            }
        }
    }

    // Clears the victim's invulnerability frames for this hit only, then restores them.
    private static boolean hurtThroughCooldown(LivingEntity victim, DamageSource source, float damage) {
        int previousCooldown = victim.f_19802_;
        // The finally block puts the old value back even if m_6469_ throws.
        victim.f_19802_ = 0;
        try {
            return victim.m_6469_(source, damage);
        } finally {
            victim.f_19802_ = previousCooldown;
        }
    }

    private boolean canAffect(LivingEntity victim) {
        // Rejects the caster, any FingerBearerEntity, and players whose ability flag f_35934_ is
        // set. When a caster exists, it also rejects the caster's allies and anything
        // ArenaEncounterEvents.allowedTarget refuses.
        return victim.m_6084_()
                && victim != caster
                && !(victim instanceof FingerBearerEntity)
                && !victim.m_5833_()
                && !victim.m_20147_()
                && !(victim instanceof Player player && player.m_150110_().f_35934_)
                && (caster == null || !caster.m_7307_(victim) && ArenaEncounterEvents.allowedTarget(caster, victim));
    }

    public static float radiusAt(float age) {
        // The progress age / EXPANSION_TICKS is clamped to 0..1 and scaled to 0..π/2 before
        // Mth.m_14031_. From age 5 on the input no longer changes, so the radius stays fixed.
        return RADIUS * Mth.m_14031_(Mth.m_14036_(age / EXPANSION_TICKS, 0.0F, 1.0F) * 1.5707964F);
    }

    public boolean hasGround() {
        // -7 lies below any offset release can store and above the default of -100.
        return getGroundOffset() > -7.0F;
    }

    public float getGroundOffset() {
        return f_19804_.m_135370_(GROUND_OFFSET);
    }

    public BlockState getDebrisState() {
        return f_19804_.m_135370_(DEBRIS);
    }

    public int getVisualSeed() {
        return f_19804_.m_135370_(SEED);
    }

    public int getChargeClock() {
        return f_19804_.m_135370_(CHARGE_CLOCK);
    }

    @Override
    public AABB m_6921_() {
        // Grown by RADIUS plus 5 on every side, so the box covers the whole field.
        return m_20191_().m_82400_(RADIUS + 5.0D);
    }

    @Override
    public boolean m_6783_(double distance) {
        // 256 squared.
        return distance < 256.0D * 256.0D;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only the age is written here; the caster, affected and the synced fields are not.
        tag.m_128405_("Age", f_19797_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        f_19797_ = tag.m_128451_("Age");
    }
}
