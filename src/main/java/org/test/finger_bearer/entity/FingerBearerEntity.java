/*
 * Runs a boss mob as a state machine kept in synced entity data: an attack code and a tick counter
 * that the server advances each tick and both sides read. Start methods, called by the combat
 * goal, begin an attack only from IDLE; the per-tick server step routes to the matching tick
 * method, and finishAttack or cancelAttack return to IDLE. The client half of the same tick reads
 * the synced state to drive the dash trail, motion tracking, particles, interpolation and the
 * animation controller. Stage two latches at half health and shortens several cooldowns, while
 * regeneration starts after a long spell without damage. Save and load keep cooldowns and
 * introduction progress and scale the stats of saves written before the version markers existed.
 */
package org.test.finger_bearer.entity;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.test.finger_bearer.arena.ArenaEncounterEvents;
import org.test.finger_bearer.arena.ArenaEncounters;
import org.test.finger_bearer.arena.ArenaIntroduction;
import org.test.finger_bearer.effect.CursedEnergyParticles;
import org.test.finger_bearer.effect.SlideKnockback;
import org.test.finger_bearer.effect.UltimateParticles;
import org.test.finger_bearer.entity.ai.DashPath;
import org.test.finger_bearer.entity.ai.DashPlanner;
import org.test.finger_bearer.entity.ai.FingerBearerBodyControl;
import org.test.finger_bearer.entity.ai.FingerBearerCombatGoal;
import org.test.finger_bearer.entity.ai.FingerBearerMoveControl;
import org.test.finger_bearer.entity.animation.ContinuousAnimationController;
import org.test.finger_bearer.entity.animation.DashTrail;
import org.test.finger_bearer.entity.animation.FingerBearerMotion;
import org.test.finger_bearer.sound.FingerBearerSounds;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Finger Bearer boss: punch, dash, sling, orb and ultimate attacks, plus the arena introduction states. */
public class FingerBearerEntity extends Monster implements GeoEntity {

    /**
     * Read by createAttributes; saves without CoreStatsVersion have their loaded max health
     * doubled and armor multiplied by 1.5 in m_7378_.
     */
    public static final double BASE_HEALTH = 500.0;
    public static final double BASE_ARMOR = 15.0;

    /**
     * Attack codes held in the synced ATTACK entry. IDLE is the only state from which a start
     * method begins an attack, and INTRODUCTION, LANDING and INTRO_IMPACT make up the group that
     * isArenaIntroduction checks.
     */
    public static final int IDLE = 0;
    public static final int CHARGED_SLING = 1, MELEE = 2, ULTIMATE = 3, DASH = 4;
    public static final int INTRODUCTION = 5, LANDING = 6, INTRO_IMPACT = 7, ORBS = 8;

    /**
     * startDash accepts only sides from -1 to 1; after each dash the preferred side turns left,
     * then right, then forward, then left again.
     */
    public static final int DASH_LEFT = -1, DASH_RIGHT = 1;
    public static final int DASH_FORWARD = 0;

    /**
     * A dash waits DASH_WINDUP ticks and then covers its path in DASH_TRAVEL_TICKS ticks, so with
     * 2 and 5 the follow-up punch starts on attack tick 7. A punch tries to hit from tick 5 and
     * ends on tick 9.
     */
    public static final int DASH_WINDUP = 2;
    public static final int DASH_TRAVEL_TICKS = 5;
    public static final int PUNCH_HIT_TICK = 5;
    public static final int PUNCH_DURATION = 9;
    // A punch out of a dash can still connect two ticks after the normal hit tick.
    private static final int DASH_PUNCH_LAST_HIT_TICK = PUNCH_HIT_TICK + 2;
    /**
     * Compared against squared distance: 3.2 gives 10.24 and 3.75 gives 14.0625, and the test is
     * strictly less than.
     */
    private static final double PUNCH_REACH = 3.2;
    private static final double DASH_PUNCH_REACH = 3.75;
    /**
     * Caps the predicted target travel added to a dash anchor: lead ticks are min(12, 1.5 /
     * speed), so lead distance is never more than 1.5 blocks.
     */
    private static final double MAX_DASH_LEAD = 1.5;

    /**
     * The ultimate turns toward the target until tick 35, laughs at 15, is committed from 34 (a
     * lost target no longer cancels it), releases at 45 and ends at 110.
     */
    public static final int ULTIMATE_RELEASE_TICK = 45;
    public static final int ULTIMATE_COMMIT_TICK = 34;
    public static final int ULTIMATE_LAUGH_TICK = 15;
    public static final int ULTIMATE_DURATION = 110;
    /**
     * Orbs rise over ticks 1 to 13, fire from 13 to 89, sink over the next 10 ticks and finish at
     * 100. ORBS_TARGET_INTERVAL is the shortest length of one rotation through the targets.
     */
    public static final int ORBS_RISE_TICKS = 13;
    public static final int ORBS_FIRE_END_TICK = 90;
    public static final int ORBS_DURATION = 100;
    public static final int ORBS_TARGET_INTERVAL = 3;
    /**
     * Heals begin once 200 ticks pass without damage; the counter stops at 500, where the heal
     * size rises.
     */
    public static final int REGEN_START_TICKS = 200;
    public static final int REGEN_BOOST_TICKS = 500;

    /**
     * The sling arrow leaves at tick 32 and the attack ends at 42.
     */
    public static final int RELEASE_TICK = 32;
    public static final int SLING_DURATION = 42;
    /**
     * Defaults are set in m_8097_. ATTACK and ATTACK_TICKS are written on the server and read on
     * the client for animation, particles and interpolation.
     */
    private static final EntityDataAccessor<Integer> ATTACK = SynchedEntityData.m_135353_(FingerBearerEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ATTACK_TICKS = SynchedEntityData.m_135353_(FingerBearerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Degrees, written by syncAimDirection from the locked aim point and turned back into a vector
     * by getArrowDirection.
     */
    private static final EntityDataAccessor<Float> AIM_YAW = SynchedEntityData.m_135353_(FingerBearerEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> AIM_PITCH = SynchedEntityData.m_135353_(FingerBearerEntity.class, EntityDataSerializers.f_135029_);
    // true = right-fist punch; attempts strictly alternate so neither fist fires twice in a row
    private static final EntityDataAccessor<Boolean> PUNCH_RIGHT = SynchedEntityData.m_135353_(FingerBearerEntity.class, EntityDataSerializers.f_135035_);
    /** Set when a punch launched out of a dash. */
    private static final EntityDataAccessor<Boolean> DASH_STRIKE = SynchedEntityData.m_135353_(FingerBearerEntity.class, EntityDataSerializers.f_135035_);
    /** Dash side committed when the dash starts. */
    private static final EntityDataAccessor<Integer> DASH_SIDE = SynchedEntityData.m_135353_(FingerBearerEntity.class, EntityDataSerializers.f_135028_);
    /** Latched once health drops to half; loading also recomputes it from health. */
    private static final EntityDataAccessor<Boolean> STAGE_TWO = SynchedEntityData.m_135353_(FingerBearerEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Each attack clip plays once and holds its last frame until the state changes; only pose and
     * walk loop.
     */
    private static final RawAnimation POSE = RawAnimation.begin().thenLoop("pose");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation SLING = RawAnimation.begin().thenPlayAndHold("Charged_sling");
    private static final RawAnimation RIGHT_PUNCH = RawAnimation.begin().thenPlayAndHold("right_punch");
    private static final RawAnimation LEFT_PUNCH = RawAnimation.begin().thenPlayAndHold("left_punch");
    private static final RawAnimation DASH_POSE = RawAnimation.begin().thenPlayAndHold("dash");
    private static final RawAnimation EXPLOSION = RawAnimation.begin().thenPlayAndHold("Charged_Explosion");
    private static final RawAnimation LAND = RawAnimation.begin().thenPlayAndHold("Land");
    private static final RawAnimation ORB_ANIMATION = RawAnimation.begin().thenPlayAndHold("Orbs");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Updated only in the client branch of m_8107_; the animation controller reads its walking
     * flag and speed.
     */
    private final FingerBearerMotion motion = new FingerBearerMotion();

    /**
     * Starts yellow; updateStage turns it red and m_7378_ picks the colour again from the stage.
     * It is hidden during the arena introduction.
     */
    private final ServerBossEvent bossEvent =
            new ServerBossEvent(m_5446_(), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS);

    /** Sling attack only: the point the arrow is aimed at. */
    private Vec3 lockedAim = Vec3.f_82478_;
    /** Transient target of the attack in progress. */
    @Nullable
    private LivingEntity attackTarget;
    /**
     * In ticks. Ranged and melee cooldowns count down on every server tick outside the
     * introduction, so a new spawn cannot sling for its first 120 ticks.
     */
    private int rangedCooldown = 120;
    /**
     * Zero means a punch may start; startPunch sets 12 or 14.
     */
    private int meleeCooldown;
    /**
     * Counts down only while the current target is alive; 300 on spawn, 240 when a save lacks the
     * key, 700 after each ultimate.
     */
    private int ultimateCooldown = 300;
    /**
     * Lets the first ultimate start even with ultimateCooldown above zero.
     */
    private boolean hasUsedUltimate;
    /** Separate from the punch cooldown. */
    private int dashCooldown = 85;
    /**
     * Rotated by startDash from the side it was asked for, not from the side the planner returned.
     */
    private int nextDashSide = DASH_LEFT;
    /** The punch arm to fire next; arms strictly alternate. */
    private boolean nextPunchRight = true;
    /**
     * Limits each punch to one hit attempt across its hit window; reset by startPunch.
     */
    private boolean punchAttempted;
    /**
     * Kept at 1 or more by setEncounterDamageScale and written to saves.
     */
    private float encounterDamageScale = 1.0F;
    @Nullable
    private DashPath dashPath;
    private int orbCooldown = 400;
    /** Ticks after orb flight during which fall damage is ignored. */
    private int fallGrace;
    /** Paces orb launch sounds. */
    private int orbSoundCooldown;
    /** Ticks since the last damage taken; drives regeneration. */
    private int ticksWithoutDamage;
    /** Ticks until the next regeneration heal. */
    private int regenerationDelay;

    /**
     * Boss position when the orb attack started; null outside that attack, and tickOrbs cancels if
     * it is missing.
     */
    private Vec3 orbAnchor;
    /** Height above the anchor reached at the end of the rise. */
    private double orbHoverHeight = 3.0D;
    /**
     * Gravity flag from before orb flight, restored by finishAttack; saved as OrbPreviousNoGravity
     * while the attack runs.
     */
    private boolean orbPreviousNoGravity;

    /** Player sent sliding by a stage-two dash punch, chased by follow-up dashes. */
    private UUID comboVictim;
    /**
     * A non-null slide means a follow-up dash is pending; comboDashes counts the dashes in the
     * current chain, which stops at 3.
     */
    private SlideKnockback.Trace comboSlide;
    private int comboDashes;

    public FingerBearerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Also replaces the default movement controller with FingerBearerMoveControl.
        this.m_274367_(1.25F);
        this.f_21342_ = new FingerBearerMoveControl(this);
    }

    /**
     * Layers the boss values on the Monster defaults; health and armor come from the constants
     * above.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22284_, BASE_ARMOR)
                .m_22268_(Attributes.f_22279_, 0.31D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22282_, 1.2D)
                .m_22268_(Attributes.f_22278_, 0.75D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ATTACK, IDLE);
        this.f_19804_.m_135372_(ATTACK_TICKS, 0);
        this.f_19804_.m_135372_(AIM_YAW, 0.0F);
        this.f_19804_.m_135372_(AIM_PITCH, 0.0F);
        this.f_19804_.m_135372_(PUNCH_RIGHT, true);
        this.f_19804_.m_135372_(DASH_STRIKE, false);
        this.f_19804_.m_135372_(DASH_SIDE, DASH_FORWARD);
        this.f_19804_.m_135372_(STAGE_TWO, false);
    }

    @Override
    protected void m_8099_() {
        // The combat goal at priority 1 outranks strolling and looking around. Target selection
        // prefers whoever hurt the boss, then players, then iron golems.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new FingerBearerCombatGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, FingerBearerEntity.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    @Override
    protected BodyRotationControl m_7560_() {
        return new FingerBearerBodyControl(this);
    }

    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        // While dashing, clients take a single interpolation step so the dash is not smeared out.
        super.m_6453_(x, y, z, yaw, pitch, getAttackState() == DASH ? 1 : steps, teleport);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            // Passing the last position and wasDashing lets the trail take one more tick after the
            // dash ends, so its final stretch is recorded.
            this.dashTrail.tick(new Vec3(this.f_19854_, this.f_19855_, this.f_19856_), this.m_20182_(),
                    this.f_20883_, this.f_19797_, getAttackState() == DASH || this.wasDashing);
            this.wasDashing = getAttackState() == DASH;
            // Feeds the per-tick displacement, body yaw, body turn this tick, head offset from
            // body and negated pitch; the last argument is true only for a living, unmounted boss
            // that is idle and on ground or in water.
            this.motion.tick(new Vec3(this.m_20185_() - this.f_19854_, this.m_20186_() - this.f_19855_,
                    this.m_20189_() - this.f_19856_), this.f_20883_,
                    Mth.m_14177_(this.f_20883_ - this.f_20884_), -Mth.m_14177_(this.f_20885_ - this.f_20883_),
                    -this.m_146909_(), this.m_6084_() && !this.m_20159_()
                    && (this.m_20096_() || this.m_20069_()) && getAttackState() == IDLE);
            if (this.isCharging()) CursedEnergyParticles.charge(this);
            if (this.isChargingUltimate()) UltimateParticles.charge(this);
            return;
        }
        // Stage, regeneration, boss bar fill and fall grace update every server tick, including
        // during the introduction.
        updateStage();
        tickRegeneration();
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        if (this.fallGrace > 0) this.fallGrace--;
        // During the introduction navigation is stopped and only the tick counter advances;
        // cooldowns and attacks stay frozen.
        if (this.isArenaIntroduction()) {
            this.m_21573_().m_26573_();
            this.f_19804_.m_135381_(ATTACK_TICKS, this.getAttackTicks() + 1);
            return;
        }
        if (this.rangedCooldown > 0) this.rangedCooldown--;
        if (this.meleeCooldown > 0) this.meleeCooldown--;
        // Dash, ultimate and orb cooldowns pause while there is no living target, so these attacks
        // do not build up while the boss is alone.
        if (this.dashCooldown > 0 && this.m_5448_() != null && this.m_5448_().m_6084_()) this.dashCooldown--;
        if (this.ultimateCooldown > 0 && this.m_5448_() != null && this.m_5448_().m_6084_()) this.ultimateCooldown--;
        if (this.orbCooldown > 0 && this.m_5448_() != null && this.m_5448_().m_6084_()) this.orbCooldown--;
        // Checked before the IDLE return so a combo can start a follow-up dash from idle.
        tickDashCombo();
        if (getAttackState() == IDLE) return;
        LivingEntity target = this.attackTarget;
        // Past 48 blocks the target counts as lost.
        boolean lostTarget = target == null || !target.m_6084_() || target.m_9236_() != this.m_9236_()
                || !m_6779_(target) || this.m_20280_(target) > 48.0D * 48.0D;
        // A committed ultimate and an orb attack keep running without a target; every other attack
        // is cancelled, which also drops a pending combo.
        if (!this.m_6084_() || this.m_21525_() || (lostTarget && !this.isUltimateCommitted() && !this.isOrbAttack())) { cancelAttack(); return; }
        // Incremented before dispatch, so the first tick after any start method is tick 1.
        int attackTick = getAttackTicks() + 1;
        this.f_19804_.m_135381_(ATTACK_TICKS, attackTick);
        // plant for every attack
        this.m_21573_().m_26573_();
        // Horizontal speed is cut to 40 percent each tick for most attacks and zeroed for a dash,
        // so only the explicit steps in tickDash move the boss; vertical speed is untouched.
        this.m_20256_(m_20184_().m_82542_(getAttackState() == DASH ? 0.0D : 0.4D, 1.0D, getAttackState() == DASH ? 0.0D : 0.4D));
        if (getAttackState() == ORBS) tickOrbs(attackTick);
        else if (getAttackState() == DASH) tickDash(target, attackTick);
        else if (getAttackState() == ULTIMATE) tickUltimate(lostTarget ? null : target, attackTick);
        else if (getAttackState() == CHARGED_SLING) {
            // For the first 24 ticks the aim follows the target, leading its motion; after that it stays locked.
            if (attackTick <= 24 && m_142582_(target)) {
                faceTarget(target);
                // Travel time is distance / 3 ticks, capped at 8: a target 15 blocks away gives 5
                // ticks. Motion with squared length above 0.25 (speed over 0.5) is cut to length
                // 0.5, so the lead is at most 4 blocks.
                double travelTicks = Math.min(8.0D, this.m_20270_(target) / 3.0F);
                Vec3 motion = target.m_20184_();
                if (motion.m_82556_() > 0.25D) motion = motion.m_82541_().m_82490_(0.5D);
                this.lockedAim = target.m_20191_().m_82399_().m_82549_(motion.m_82490_(travelTicks));
                syncAimDirection();
            }
            if (attackTick == RELEASE_TICK) fireArrow();
            if (attackTick >= SLING_DURATION) cancelAttack();
        } else tickPunch(target, attackTick);
    }

    /**
     * Besides pointing the look control at the target, turns body yaw at most 8 degrees per call.
     * 57.2957763671875 is degrees per radian. Example: a target straight along +Z gives atan2 of
     * 90 degrees, minus 90 is 0, the yaw facing +Z.
     */
    public void faceTarget(LivingEntity target) {
        // atan2 is measured from +X while entity yaw is measured from +Z, hence the -90.
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        float desired = (float) (Mth.m_14136_(target.m_20189_() - this.m_20189_(),
                target.m_20185_() - this.m_20185_()) * 57.2957763671875) - 90.0F;
        this.m_146922_(Mth.m_14148_(this.m_146908_(), desired, 8.0F));
    }

    public boolean canStartSling() { return this.rangedCooldown == 0 && getAttackState() == IDLE; }

    /** True during the last 40 ticks before the sling comes off cooldown. */
    public boolean isPreparingRangedAttack() { return this.rangedCooldown < 40; }

    public boolean canStartMelee() { return this.meleeCooldown == 0 && getAttackState() == IDLE; }

    /**
     * Also requires the boss on ground and fails the further movement check.
     */
    public boolean canStartDash() { return this.dashCooldown == 0 && getAttackState() == IDLE && this.m_20096_() && !this.m_20072_(); }

    /**
     * Overwrites the cooldown with 20 ticks, shortening a longer one as well as lengthening a
     * shorter one.
     */
    public void deferDash() {
        this.dashCooldown = 20;
    }

    /** Ultimate is usable only in stage two, and only for the first time or when off cooldown. */
    public boolean canStartUltimate() {
        return this.isStageTwo() && getAttackState() == IDLE && this.m_20096_()
                && (this.ultimateCooldown == 0 || !this.hasUsedUltimate);
    }

    /**
     * Repeats the stage and IDLE guards but not the cooldown, which is left to canStartUltimate.
     * The cooldowns it sets run during the 110-tick attack: sling becomes free 70 ticks after it
     * ends and punching 12 ticks after.
     */
    public void startUltimate(LivingEntity target) {
        if (!this.isStageTwo() || getAttackState() != IDLE) return;
        this.clearDashCombo();
        this.attackTarget = target;
        faceTarget(target);
        this.f_19804_.m_135381_(ATTACK_TICKS, 0);
        this.f_19804_.m_135381_(ATTACK, ULTIMATE);
        this.ultimateCooldown = 700;
        this.rangedCooldown = 180;
        this.meleeCooldown = 122;
        this.hasUsedUltimate = true;
        this.m_21573_().m_26573_();
        this.m_5496_(FingerBearerSounds.ULTIMATE_WINDUP.get(), 1.2F, 0.95F);
    }

    /**
     * Receives null once the target is lost, which the caller allows only after the commit tick or
     * for an ultimate that never had one.
     */
    private void tickUltimate(@Nullable LivingEntity target, int attackTick) {
        // A lost target only stops the turning; the ultimate still goes off.
        if (attackTick <= 35 && target != null && m_142582_(target)) faceTarget(target);
        if (attackTick == ULTIMATE_LAUGH_TICK) m_5496_(FingerBearerSounds.ULTIMATE_LAUGH.get(), 1.4F, 1.0F);
        // The explosion is spawned only on a ServerLevel, once, at the release tick.
        if (attackTick == ULTIMATE_RELEASE_TICK && this.m_9236_() instanceof ServerLevel level)
            CursedExplosionEntity.release(level, this);
        if (attackTick >= ULTIMATE_DURATION) cancelAttack();
    }

    /**
     * Cooldown runs from the start, so with the 42-tick attack the next sling is free 58 ticks
     * (stage two) or 98 ticks after this one ends.
     */
    public void startSling(LivingEntity target) {
        if (getAttackState() != IDLE) return;
        this.clearDashCombo();
        // Aim at the target right away so the aim point is never left at zero.
        faceTarget(target);
        this.attackTarget = target;
        this.lockedAim = target.m_20191_().m_82399_();
        syncAimDirection();
        this.f_19804_.m_135381_(ATTACK_TICKS, 0);
        this.f_19804_.m_135381_(ATTACK, CHARGED_SLING);
        this.rangedCooldown = isEnraged() ? 100 : 140;
        this.m_21573_().m_26573_();
        this.m_5496_(FingerBearerSounds.ARROW_WINDUP.get(), 0.85F, 0.8F);
    }

    /**
     * Uses the current target, which may be null; the lost-target check then cancels the punch on
     * its first tick.
     */
    public void startMelee() {
        if (getAttackState() != IDLE) return;
        this.clearDashCombo();
        startPunch(m_5448_(), false);
    }

    /**
     * Shared by plain punches and the punch out of a dash. The fist is taken from nextPunchRight
     * and then flipped, so fists alternate whatever started the punch. The 12 or 14 tick cooldown
     * exceeds the 9-tick punch, leaving 3 to 5 idle ticks.
     */
    private void startPunch(@Nullable LivingEntity target, boolean dashStrike) {
        this.attackTarget = target;
        this.dashPath = null;
        this.punchAttempted = false;
        this.f_19804_.m_135381_(PUNCH_RIGHT, this.nextPunchRight);
        this.nextPunchRight = !this.nextPunchRight;
        this.f_19804_.m_135381_(DASH_STRIKE, dashStrike);
        this.f_19804_.m_135381_(ATTACK_TICKS, 0);
        this.f_19804_.m_135381_(ATTACK, MELEE);
        this.meleeCooldown = isEnraged() ? 12 : 14;
        this.m_21573_().m_26573_();
    }

    /**
     * A plain punch can hit only on tick 5; a dash punch anywhere from 5 to 7. punchAttempted
     * allows one try, so a missed reach check on tick 5 of a dash punch still leaves ticks 6 and
     * 7.
     */
    private void tickPunch(LivingEntity target, int attackTick) {
        faceTarget(target);
        if (attackTick == 2) this.m_5496_(FingerBearerSounds.PUNCH_SWING.get(), 0.85F, 0.8F + this.f_19796_.m_188501_() * 0.1F);
        boolean dashBlow = isDashStrike();
        int lastHitTick = dashBlow ? DASH_PUNCH_LAST_HIT_TICK : PUNCH_HIT_TICK;
        if (!this.punchAttempted && attackTick >= PUNCH_HIT_TICK
                && attackTick <= lastHitTick && canReachWithPunch(target, dashBlow)) {
            this.punchAttempted = true;
            if (m_7327_(target)) {
                // A landed dash punch on a player slides them away along the boss-to-player
                // offset. In stage two, with fewer than 3 dashes in the chain and a slide
                // returned, that slide becomes the pending combo.
                if (dashBlow && target instanceof Player player) {
                    SlideKnockback.Trace slide = SlideKnockback.start(player,
                            target.m_20182_().m_82546_(this.m_20182_()), SlideKnockback.DASH_SPEED, this);
                    if (this.isStageTwo() && this.comboDashes < 3 && slide != null) {
                        this.comboSlide = slide;
                        this.comboVictim = player.m_20148_();
                    }
                    this.m_5496_(FingerBearerSounds.DASH_HIT_VOICE.get(), 1.4F, 1.0F);
                }
                this.m_5496_(FingerBearerSounds.PUNCH_IMPACT.get(),
                        dashBlow ? 1.4F : 1.1F, 0.95F + this.f_19796_.m_188501_() * 0.1F);
            }
        }
        // finishAttack rather than cancelAttack, so a combo recorded above survives for
        // tickDashCombo.
        if (attackTick >= PUNCH_DURATION) finishAttack();
    }

    /** Distance between the two positions must be under the reach, with line of sight. */
    private boolean canReachWithPunch(LivingEntity target, boolean dashBlow) {
        double reach = dashBlow ? DASH_PUNCH_REACH : PUNCH_REACH;
        return this.m_20280_(target) < reach * reach && m_142582_(target);
    }

    /**
     * Always a fresh dash, which starts a new combo count.
     */
    public boolean startDash(LivingEntity target, int side) {
        return startDash(target, side, false);
    }

    /**
     * Plans a dash toward the target. A continuation chases a player still sliding from a dash
     * punch and aims at where the slide is predicted to carry them.
     */
    private boolean startDash(LivingEntity target, int side, boolean continuation) {
        // Distance is measured between feet positions.
        double distance = this.m_20182_().m_82554_(target.m_20182_());
        boolean directTrace = m_142582_(target);
        // Requires at least 4 blocks with line of sight (2 without), at most 18 blocks, feet
        // within 1.25 blocks vertically, and a side from -1 to 1.
        if (getAttackState() == IDLE && this.m_6084_() && target.m_6084_()
                && !(distance < (directTrace ? 4.0D : 2.0D))
                && !(distance > 18.0D)
                && !(Math.abs(target.m_20186_() - this.m_20186_()) > 1.25D)
                && side >= DASH_LEFT && side <= DASH_RIGHT) {
            // 12 ticks, the horizon for predicting where the target will be.
            final int ticks = DASH_TRAVEL_TICKS * 2 + 2;
            Vec3 anchor = target.m_20182_();
            if (continuation && target instanceof Player player) {
                anchor = SlideKnockback.predict(player, this.comboSlide, ticks);
            } else if (directTrace) {
                // Horizontal movement over the last tick. Speeds from 0.03 to 0.65 are led: speed
                // 0.25 gives min(12, 6) = 6 ticks, or 1.5 blocks; speed 0.1 gives min(12, 15) = 12
                // ticks, or 1.2 blocks.
                Vec3 move = target.m_20182_().m_82492_(target.f_19854_, target.f_19855_, target.f_19856_)
                        .m_82542_(1.0D, 0.0D, 1.0D);
                double speed = move.m_165924_();
                if (speed >= 0.03D && speed <= 0.65D) {
                    anchor = anchor.m_82549_(move.m_82490_(Math.min(ticks, MAX_DASH_LEAD / speed)));
                }
            }
            DashPath path = DashPlanner.plan(this, target, anchor, side);
            // A fresh dash whose led anchor cannot be planned retries at the target's current
            // position; continuations get no retry.
            if (path == null && !continuation && !anchor.equals(target.m_20182_()))
                path = DashPlanner.plan(this, target, target.m_20182_(), side);
            if (path == null) return false;
            this.dashPath = path;
            // A fresh dash resets the chain to 1; a continuation adds one, and tickDashCombo stops
            // the chain at 3.
            if (!continuation) {
                clearDashCombo();
                this.comboDashes = 1;
            } else {
                this.comboDashes++;
            }
            // The slide is consumed here, so another follow-up waits until a later dash punch
            // records a new slide.
            this.comboSlide = null;
            this.comboVictim = null;
            this.attackTarget = target;
            this.f_19804_.m_135381_(DASH_SIDE, path.side());
            this.f_19804_.m_135381_(DASH_STRIKE, false);
            this.f_19804_.m_135381_(ATTACK_TICKS, 0);
            this.f_19804_.m_135381_(ATTACK, DASH);
            this.nextDashSide = side == DASH_LEFT ? DASH_RIGHT : side == DASH_RIGHT ? DASH_FORWARD : DASH_LEFT;
            // 65 to 95 ticks in stage two, 90 to 120 otherwise, matching the 0 to 120 clamp used
            // on load.
            this.dashCooldown = (isEnraged() ? 65 : 90) + this.f_19796_.m_188503_(31);
            this.m_21573_().m_26573_();
            // Stop horizontal motion so the dash starts from rest.
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            return true;
        }
        return false;
    }

    /**
     * The path runs over travel ticks 1 to 5, a fifth of it per tick.
     */
    private void tickDash(LivingEntity target, int attackTick) {
        DashPath path = this.dashPath;
        if (path == null) {
            cancelAttack();
            return;
        }
        int travelTick = attackTick - DASH_WINDUP;
        if (travelTick <= 0) return;
        double previous = (travelTick - 1) / (double) DASH_TRAVEL_TICKS;
        double progress = travelTick / (double) DASH_TRAVEL_TICKS;
        // Split this tick's stretch of the path into small collision-checked steps.
        int samples = Math.max(1, (int) Math.ceil(path.length() * 2.0D * (progress - previous) / 0.18D));
        for (int sample = 1; sample <= samples; sample++) {
            double fraction = previous + (progress - previous) * sample / samples;
            Vec3 waypoint = path.sample(fraction);
            // Steps are horizontal only; each is checked by the planner before moving, and a move
            // that ends over 0.05 blocks from its intended spot counts as blocked.
            Vec3 step = waypoint.m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
            if (!DashPlanner.safePosition(this, this.m_20182_().m_82549_(step))) {
                endDashAtObstacle(target);
                return;
            }
            Vec3 before = this.m_20182_();
            this.m_6478_(MoverType.SELF, step);
            if (this.m_20182_().m_82557_(before.m_82549_(step)) > 0.05D * 0.05D) {
                endDashAtObstacle(target);
                return;
            }
        }
        // Turns up to 65 degrees per tick toward the target and snaps body and head to that yaw so
        // the dash pose faces the target.
        float desired = (float) (Mth.m_14136_(target.m_20189_() - this.m_20189_(),
                target.m_20185_() - this.m_20185_()) * 57.2957763671875) - 90.0F;
        this.m_146922_(Mth.m_14148_(this.m_146908_(), desired, 65.0F));
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();
        if (this.m_9236_() instanceof ServerLevel level)
            level.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.12D,
                    this.m_20189_(), 2, 0.15D, 0.04D, 0.15D, 0.01D);
        // Sounds on the first travel tick only.
        if (attackTick == DASH_WINDUP + 1)
            this.m_5496_(FingerBearerSounds.DASH.get(), 1.6F, 0.85F + this.f_19796_.m_188501_() * 0.1F);
        // On tick 7 the dash turns straight into a dash punch; startPunch resets the counter to 0
        // and the state to MELEE.
        if (attackTick >= DASH_WINDUP + DASH_TRAVEL_TICKS) startPunch(target, true);
    }

    private void endDashAtObstacle(LivingEntity target) {
        // A blocked dash still punches if the target is in reach.
        if (canReachWithPunch(target, true)) startPunch(target, true);
        else cancelAttack();
    }

    /**
     * Also drops any pending combo; finishAttack alone keeps it.
     */
    public void cancelAttack() {
        clearDashCombo();
        finishAttack();
    }

    /**
     * Orb cleanup must run before ATTACK becomes IDLE, as isOrbAttack reads the state. It restores
     * the old gravity flag, clears fall distance and grants 40 ticks of fall grace.
     */
    private void finishAttack() {
        if (this.isOrbAttack()) {
            this.m_20242_(this.orbPreviousNoGravity);
            this.f_19789_ = 0.0F;
            this.fallGrace = 40;
            this.orbAnchor = null;
        }
        this.attackTarget = null;
        this.dashPath = null;
        this.f_19804_.m_135381_(DASH_STRIKE, false);
        this.f_19804_.m_135381_(ATTACK, IDLE);
        this.f_19804_.m_135381_(ATTACK_TICKS, 0);
    }

    private void clearDashCombo() {
        this.comboSlide = null;
        this.comboVictim = null;
        this.comboDashes = 0;
    }

    public boolean hasPendingDashCombo() { return this.comboSlide != null; }

    public int getComboDashes() { return this.comboDashes; }

    /** Starts follow-up dashes after a dash punch; drops the combo once the victim is no longer valid. */
    private void tickDashCombo() {
        if (this.comboSlide == null) return;
        Entity victim = ((ServerLevel) this.m_9236_()).m_8791_(this.comboVictim);
        if (!this.isStageTwo() || !(victim instanceof Player player) || !player.m_6084_()
                || !m_6779_(player) || player.m_7500_() || player.m_5833_()
                || (player.m_6144_() && this.comboSlide.distance() <= 5.0D)
                || this.comboDashes >= 3) {
            clearDashCombo();
            return;
        }
        if (getAttackState() != IDLE) return;
        // Once the slide has carried the victim more than 5 blocks, chases with the preferred
        // side, then forward; if neither can be planned, the combo ends. A slide that stops short
        // of 5 blocks ends it too.
        if (this.comboSlide.distance() > 5.0D) {
            if (!startDash(player, this.nextDashSide, true) && !startDash(player, DASH_FORWARD, true))
                clearDashCombo();
        } else if (!this.comboSlide.active()) {
            clearDashCombo();
        }
    }

    /** Latching enrage phase, also derived from health. */
    public boolean isStageTwo() {
        return this.f_19804_.m_135370_(STAGE_TWO) || this.m_21223_() <= this.m_21233_() * 0.5F;
    }

    /**
     * Latches at most once and only while alive; the boss bar, name and particle burst change only
     * here and on load.
     */
    private void updateStage() {
        if (this.f_19804_.m_135370_(STAGE_TWO) || !this.m_6084_() || this.m_21223_() > this.m_21233_() * 0.5F) return;
        this.f_19804_.m_135381_(STAGE_TWO, true);
        updateBossName();
        this.bossEvent.m_6451_(BossEvent.BossBarColor.RED);
        if (this.m_9236_() instanceof ServerLevel level) level.m_8767_(CursedEnergyParticles.ORANGE,
                this.m_20185_(), this.m_20186_() + 1.4D, this.m_20189_(), 24, 0.7D, 0.9D, 0.7D, 0.05D);
    }

    private void updateBossName() {
        // Appends the stage-two label to a copy of the display name; stage one shows the plain
        // name.
        this.bossEvent.m_6456_(this.isStageTwo() ? this.m_5446_().m_6881_().m_7220_(Component.m_237113_(" \u2014 Stage 2")) : this.m_5446_());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        float oldHealth = this.m_21223_();
        float oldAbsorption = this.m_6103_();
        boolean wounded = super.m_6469_(source, amount);
        if (!this.m_9236_().f_46443_) {
            if (wounded && (this.m_21223_() < oldHealth || this.m_6103_() < oldAbsorption)) {
                // Any hit that lowered health or absorption restarts the regeneration clock.
                this.ticksWithoutDamage = 0;
                this.regenerationDelay = 0;
            }
            updateStage();
        }
        return wounded;
    }

    /**
     * Example with 500 max health: on the 200th undamaged tick the delay is 0, so 1 percent (5) is
     * healed and the delay becomes 40; heals then repeat every 40 ticks, rising to 2.5 percent
     * (12.5) once the counter reaches 500.
     */
    private void tickRegeneration() {
        // Dead, removed or introducing bosses do not heal; only the introduction case also resets
        // the clock.
        if (!this.m_6084_() || isArenaIntroduction() || this.m_213877_()) {
            if (isArenaIntroduction() && this.m_6084_() && !this.m_213877_()) {
                // No regeneration clock during the arena introduction.
                this.ticksWithoutDamage = 0;
                this.regenerationDelay = 0;
            }
            return;
        }
        this.ticksWithoutDamage = Math.min(REGEN_BOOST_TICKS, this.ticksWithoutDamage + 1);
        if (this.ticksWithoutDamage < REGEN_START_TICKS) return;
        if (this.regenerationDelay > 0) this.regenerationDelay--;
        if (this.regenerationDelay == 0) {
            if (this.m_21223_() < this.m_21233_())
                this.m_5634_(this.m_21233_() * (this.ticksWithoutDamage >= REGEN_BOOST_TICKS ? 0.025F : 0.010F));
            this.regenerationDelay = 40;
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        cancelAttack();
        super.m_6667_(source);
    }

    @Override
    public int m_213860_() {
        int level = 5 + this.f_19796_.m_188503_(6);
        return level * (level + 6);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean killerPlayer) {
        super.m_7472_(source, looting, killerPlayer);
        dropCursedFateItem("sukunas_finger", 1.0F);
        dropCursedFateItem("chroma_orb", 0.10F);
        dropCursedFateItem("special_grade_residue", 0.10F);
    }

    /**
     * Items looked up by id in the cursedfate namespace; an id that resolves to null or the empty
     * item drops nothing. A chance of 1 always drops.
     */
    private void dropCursedFateItem(String path, float chance) {
        ResourceLocation id = new ResourceLocation("cursedfate", path);
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item != null && item != Items.f_41852_ && (chance >= 1.0F || this.f_19796_.m_188501_() < chance))
            this.m_19998_(item);
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return isOrbAttack() && !source.m_269533_(DamageTypeTags.f_268738_) || super.m_6673_(source);
    }

    @Override
    protected float m_6515_(DamageSource source, float amount) {
        float reduced = super.m_6515_(source, amount);
        return (this.isCharging() || this.isChargingUltimate())
                    && !source.m_269533_(DamageTypeTags.f_268738_)
                ? reduced * 0.5F
                : reduced;
    }


    public boolean isOrbAttack() {
        return getAttackState() == ORBS;
    }

    public boolean isCombatAttackInProgress() {
        return getAttackState() != IDLE && !isArenaIntroduction();
    }

    /**
     * Players inside the encounter frame when the boss belongs to an arena, otherwise within 64
     * blocks of its box; the boss must be able to attack each one.
     */
    public List<Player> getOrbTargets() {
        ArenaEncounters.Encounter encounter = ArenaEncounterEvents.encounter(this);
        AABB bounds = encounter == null ? this.m_20191_().m_82400_(64.0D)
                : encounter.frame.bounds();
        return this.m_9236_().m_6443_(Player.class, bounds,
                player -> player.m_6084_() && !player.m_7500_() && !player.m_5833_() && m_6779_(player));
    }

    public boolean canStartOrbs() {
        return getAttackState() == IDLE && this.orbCooldown == 0 && !getOrbTargets().isEmpty();
    }

    /**
     * Refuses unless idle, alive and with at least one orb target. The boss floats in place:
     * gravity is switched off, fall distance and velocity are cleared and the earlier gravity flag
     * is kept for finishAttack.
     */
    public boolean startOrbs(LivingEntity target) {
        if (getAttackState() != IDLE || !this.m_6084_() || getOrbTargets().isEmpty()) return false;
        this.clearDashCombo();
        this.attackTarget = target;
        this.orbAnchor = this.m_20182_();
        this.orbHoverHeight = 3.0D;
        this.orbPreviousNoGravity = this.m_20068_();
        this.m_20242_(true);
        this.f_19789_ = 0.0F;
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.f_19804_.m_135381_(ATTACK_TICKS, 0);
        this.f_19804_.m_135381_(ATTACK, ORBS);
        this.orbCooldown = isStageTwo() ? 260 : 340;
        this.orbSoundCooldown = 0;
        this.m_5496_(FingerBearerSounds.ARROW_WINDUP.get(), 0.8F, 1.2F);
        return true;
    }

    /**
     * The boss is moved each tick to the anchor plus the height for that tick, correcting any
     * drift. The rise follows the ease curve up to 3 blocks, the hover bobs by 0.06, and the
     * descent scales the hover height down over 10 ticks.
     */
    private void tickOrbs(int attackTick) {
        if (this.orbAnchor == null) {
            cancelAttack();
            return;
        }
        double height;
        if (attackTick <= ORBS_RISE_TICKS) {
            height = 3.0F * ArenaIntroduction.ease(attackTick / (float) ORBS_RISE_TICKS);
        } else if (attackTick < ORBS_FIRE_END_TICK) {
            height = this.orbHoverHeight + Math.sin((attackTick - ORBS_RISE_TICKS) * 0.25D) * 0.06D;
        } else {
            height = this.orbHoverHeight * (1.0F - ArenaIntroduction.ease((attackTick - ORBS_FIRE_END_TICK) / 10.0F));
        }
        // Move straight to the anchor plus the current hover height.
        this.m_6478_(MoverType.SELF, new Vec3(
                this.orbAnchor.f_82479_ - this.m_20185_(),
                this.orbAnchor.f_82480_ + height - this.m_20186_(),
                this.orbAnchor.f_82481_ - this.m_20189_()));
        this.m_20256_(Vec3.f_82478_);
        this.f_19789_ = 0.0F;
        // At the end of the rise the hover height is set to the height actually reached, so a
        // ceiling that stopped the rise keeps the hover below it.
        if (attackTick == ORBS_RISE_TICKS) this.orbHoverHeight = Math.max(0.0D,
                this.m_20186_() - this.orbAnchor.f_82480_);
        if (this.orbSoundCooldown > 0) this.orbSoundCooldown--;
        if (attackTick >= ORBS_RISE_TICKS && attackTick < ORBS_FIRE_END_TICK) {
            // Sorted by UUID so the rotation order stays stable. With 2 targets the cycle is
            // max(3, 2) = 3 ticks: the first two ticks each fire at one target and the third fires
            // nothing; 5 targets get one orb per tick in turn.
            List<Player> targets = getOrbTargets().stream()
                    .sorted(Comparator.comparing(Player::m_20148_)).toList();
            int slot = (attackTick - ORBS_RISE_TICKS) % Math.max(ORBS_TARGET_INTERVAL, targets.size());
            if (slot < targets.size()) {
                CursedOrbEntity orb = CursedOrbEntity.launch((ServerLevel) this.m_9236_(), this, targets.get(slot));
                // The release sound plays at most every 10 ticks however many orbs launch.
                if (orb != null && this.orbSoundCooldown == 0) {
                    this.m_5496_(FingerBearerSounds.ARROW_RELEASE.get(), 0.65F, 1.4F);
                    this.orbSoundCooldown = 10;
                }
            }
        }
        if (attackTick >= ORBS_DURATION) finishAttack();
    }

    /**
     * Spawns 1.2 blocks ahead of the chest, but if a block lies between chest and that point the
     * arrow starts at the chest instead. The direction is the unit vector toward lockedAim.
     */
    private void fireArrow() {
        ChargedArrowEntity arrow = new ChargedArrowEntity(m_9236_(), this);
        Vec3 origin = getArrowOrigin();
        Vec3 chest = this.m_20182_().m_82520_(0.0, 1.65D, 0.0);
        if (this.m_9236_().m_45547_(new ClipContext(chest, origin, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).m_6662_() != HitResult.Type.MISS) {
            origin = chest;
        }
        arrow.m_146884_(origin);
        Vec3 velocity = this.lockedAim.m_82546_(origin).m_82541_();
        arrow.m_6686_(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, ChargedArrowEntity.SPEED, 0.0F);
        this.m_9236_().m_7967_(arrow);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123747_, origin.f_82479_, origin.f_82480_, origin.f_82481_, 1,
                    0.0D, 0.0D, 0.0D, 0.0D);
            level.m_8767_(CursedEnergyParticles.GOLD, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                    14, 0.12D, 0.12D, 0.12D, 0.08D);
        }
        this.m_5496_(FingerBearerSounds.ARROW_RELEASE.get(), 1.55F, 0.95F);
    }

    public Vec3 getArrowOrigin() {
        // Yaw 0 gives an offset of (0, 1.65, 1.2), in front along +Z.
        float yaw = this.m_146908_() * 0.017453292F;
        // 1.2 blocks ahead of the chest along the facing direction
        return this.m_20182_()
                .m_82520_(-Mth.m_14031_(yaw) * 1.2D, 1.65D, Mth.m_14089_(yaw) * 1.2D);
    }

    /**
     * Yaw is atan2(-dx, dz) in degrees and pitch is negative when aiming upward; getArrowDirection
     * turns the pair back into a direction from the synced values.
     */
    private void syncAimDirection() {
        Vec3 delta = this.lockedAim.m_82546_(getArrowOrigin());
        this.f_19804_.m_135381_(AIM_YAW, (float) (Mth.m_14136_(-delta.f_82479_, delta.f_82481_) * 57.2957763671875));
        this.f_19804_.m_135381_(AIM_PITCH,
                (float) (-Mth.m_14136_(delta.f_82480_, delta.m_165924_()) * 57.2957763671875));
    }

    public Vec3 getArrowDirection() {
        return Vec3.m_82498_(this.f_19804_.m_135370_(AIM_PITCH), this.f_19804_.m_135370_(AIM_YAW));
    }

    public Vec3 getUltimateCenter() {
        return this.m_20182_().m_82520_(0.0D, 1.35D, 0.0D);
    }

    public boolean isChargingUltimate() {
        // True from the start tick up to tick 44, the tick before release.
        return this.m_6084_() && getAttackState() == ULTIMATE && this.getAttackTicks() < ULTIMATE_RELEASE_TICK;
    }

    public boolean isUltimateCommitted() {
        return getAttackState() == ULTIMATE && this.getAttackTicks() >= ULTIMATE_COMMIT_TICK;
    }

    public float getUltimateProgress(float partialTick) {
        // 0 up to tick 8, rising to 1 at tick 45, the release tick.
        return Mth.m_14036_((this.getAttackTicks() + partialTick - 8.0F) / 37.0F, 0.0F, 1.0F);
    }

    public int getAttackState() { return this.f_19804_.m_135370_(ATTACK); }

    public int getAttackTicks() { return this.f_19804_.m_135370_(ATTACK_TICKS); }

    /**
     * True for ticks 0 to 31, ending at the release tick.
     */
    public boolean isCharging() { return this.m_6084_() && getAttackState() == CHARGED_SLING && this.getAttackTicks() < RELEASE_TICK; }

    /** Rises from 0 at tick 5 to 1 at the release tick. */
    public float getChargeProgress(float partialTick) {
        return Mth.m_14036_((this.getAttackTicks() + partialTick - 5.0F) / 27.0F, 0.0F, 1.0F);
    }

    public boolean isEnraged() { return this.isStageTwo(); }

    public FingerBearerMotion getMotion() { return this.motion; }

    /**
     * Client-only record of whether the last client tick was a dash, feeding the trail's extra
     * tick.
     */
    private boolean wasDashing;

    private final DashTrail dashTrail = new DashTrail();

    public DashTrail getDashTrail() { return this.dashTrail; }

    public boolean isRightPunch() { return this.f_19804_.m_135370_(PUNCH_RIGHT); }

    public boolean isDashStrike() { return this.f_19804_.m_135370_(DASH_STRIKE); }

    public int getDashSide() { return this.f_19804_.m_135370_(DASH_SIDE); }

    /** Server-only: the side the next dash will prefer. */
    public int getNextDashSide() { return this.nextDashSide; }

    /** One body controller: attack animations while attacking, otherwise walk or pose. */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new ContinuousAnimationController<>(this, "main", 7, state -> {
            AnimationController<FingerBearerEntity> body = state.getController();
            if (getAttackState() != IDLE) {
                body.transitionLength(getAttackState() == INTRO_IMPACT || getAttackState() == LANDING
                        || getAttackState() == ULTIMATE || getAttackState() == ORBS ? 0
                        : getAttackState() == MELEE || getAttackState() == DASH ? 1 : 2);
                state.setControllerSpeed(getAttackState() == INTRO_IMPACT ? 0.0F : 1.0F);
                RawAnimation attack = switch (getAttackState()) {
                    case CHARGED_SLING -> SLING;
                    case ULTIMATE -> EXPLOSION;
                    case DASH -> DASH_POSE;
                    case INTRODUCTION -> POSE;
                    case LANDING, INTRO_IMPACT -> LAND;
                    case ORBS -> ORB_ANIMATION;
                    default -> isRightPunch() ? RIGHT_PUNCH : LEFT_PUNCH;
                };
                return state.setAndContinue(attack);
            }
            body.transitionLength(7);
            state.setControllerSpeed(motion.isWalking()
                    ? Mth.m_14036_(motion.speed(state.getPartialTick()) * 6.5F, 0.4F, 1.65F) : 1.0F);
            return state.setAndContinue(motion.isWalking() ? WALK : POSE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Override
    public boolean m_6785_(double distance) {
        // Never despawns.
        return false;
    }

    /** Wider render bounds while the ultimate or a dash trail is showing. */
    @Override
    public AABB m_6921_() {
        return getAttackState() == ULTIMATE ? super.m_6921_().m_82400_(8.0D)
                : dashTrail.isEmpty() ? super.m_6921_() : super.m_6921_().m_82400_(20.0D);
    }

    @Override
    public int m_8085_() { return 65; }

    @Override
    public int m_21529_() { return 12; }

    /** In an arena only participants see the boss bar. */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        ArenaEncounters.Encounter encounter = ArenaEncounterEvents.encounter(this);
        if (encounter == null || encounter.progress.participant(player.m_20148_()))
            this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        // Removal from the bar happens whatever the arena state; adding happens only for
        // participants.
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        // may run before bossEvent is initialised
        super.m_6593_(name);
        if (this.bossEvent != null) updateBossName();
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128451_("CoreStatsVersion") < 1) {
            // Older saves stored lower max health and armor; scale them up, keeping the health fraction.
            float healthFraction = this.m_21223_() / this.m_21233_();
            boolean migratedHealth = false;
            for (Tag raw : tag.m_128437_("Attributes", 10)) {
                CompoundTag saved = (CompoundTag) raw;
                String name = saved.m_128461_("Name");
                if (name.equals("minecraft:generic.max_health") || name.equals("generic.max_health")) {
                    this.m_21051_(Attributes.f_22276_).m_22100_(
                            this.m_21172_(Attributes.f_22276_) * 2.0D);
                    migratedHealth = true;
                } else if (name.equals("minecraft:generic.armor") || name.equals("generic.armor")) {
                    this.m_21051_(Attributes.f_22284_).m_22100_(
                            this.m_21172_(Attributes.f_22284_) * 1.5D);
                }
            }
            if (migratedHealth) this.m_21153_(this.m_21233_() * healthFraction);
        }
        if (tag.m_128451_("DamageBalanceVersion") < 1) {
            // Older saves stored a higher attack damage; scale it down once.
            for (Tag raw : tag.m_128437_("Attributes", 10)) {
                CompoundTag saved = (CompoundTag) raw;
                String name = saved.m_128461_("Name");
                if (name.equals("minecraft:generic.attack_damage") || name.equals("generic.attack_damage")) {
                    this.m_21051_(Attributes.f_22281_).m_22100_(m_21172_(Attributes.f_22281_) * 0.75D);
                    break;
                }
            }
        }
        // Any attack is dropped on load; only introduction states are restored below. Orb flight's
        // gravity flag is restored from OrbFlight rather than through cancelAttack.
        cancelAttack();
        // Stage two holds if it was saved or health already sits at half or below.
        this.f_19804_.m_135381_(STAGE_TWO, tag.m_128471_("StageTwo") || this.m_21223_() <= this.m_21233_() * 0.5F);
        updateBossName();
        this.bossEvent.m_6451_(this.isStageTwo() ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.YELLOW);
        this.encounterDamageScale = tag.m_128441_("EncounterDamageScale")
                ? tag.m_128457_("EncounterDamageScale") : 1.0F;
        // A saved introduction resumes at its tick with the boss bar hidden.
        int savedIntro = tag.m_128451_("ArenaIntroState");
        if (savedIntro == INTRODUCTION || savedIntro == LANDING || savedIntro == INTRO_IMPACT) {
            this.f_19804_.m_135381_(ATTACK, savedIntro);
            this.f_19804_.m_135381_(ATTACK_TICKS, tag.m_128451_("ArenaIntroTicks"));
            this.bossEvent.m_8321_(false);
        }
        this.hasUsedUltimate = tag.m_128471_("HasUsedUltimate");
        // Missing keys fall back to defaults: ultimate 240, right fist first, left side, dash 85,
        // orbs 180; saved values are clamped to the ranges above.
        this.ultimateCooldown = tag.m_128441_("UltimateCooldown") ? tag.m_128451_("UltimateCooldown") : 240;
        this.nextPunchRight = !tag.m_128441_("NextPunchRight") || tag.m_128471_("NextPunchRight");
        this.nextDashSide = tag.m_128441_("NextDashSide")
                ? Mth.m_14045_(tag.m_128451_("NextDashSide"), DASH_LEFT, DASH_RIGHT) : DASH_LEFT;
        this.dashCooldown = tag.m_128441_("DashCooldown") ? Mth.m_14045_(tag.m_128451_("DashCooldown"), 0, 120) : 85;
        this.orbCooldown = tag.m_128441_("OrbCooldown") ? Mth.m_14045_(tag.m_128451_("OrbCooldown"), 0, 400) : 180;
        this.ticksWithoutDamage = Mth.m_14045_(tag.m_128451_("TicksWithoutDamage"), 0, REGEN_BOOST_TICKS);
        this.regenerationDelay = Mth.m_14045_(tag.m_128451_("RegenerationDelay"), 0, 40);
        // Orb flight cannot resume after loading, so the old gravity flag returns and 60 ticks of
        // fall grace cover the drop.
        if (tag.m_128471_("OrbFlight")) {
            this.m_20242_(tag.m_128471_("OrbPreviousNoGravity"));
            this.fallGrace = 60;
            this.f_19789_ = 0.0F;
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("HasUsedUltimate", this.hasUsedUltimate);
        tag.m_128405_("UltimateCooldown", this.ultimateCooldown);
        tag.m_128379_("NextPunchRight", this.nextPunchRight);
        tag.m_128405_("NextDashSide", this.nextDashSide);
        tag.m_128405_("DashCooldown", this.dashCooldown);
        tag.m_128379_("StageTwo", this.isStageTwo());
        tag.m_128405_("OrbCooldown", this.orbCooldown);
        tag.m_128405_("TicksWithoutDamage", this.ticksWithoutDamage);
        tag.m_128405_("RegenerationDelay", this.regenerationDelay);
        if (isOrbAttack()) {
            tag.m_128379_("OrbFlight", true);
            tag.m_128379_("OrbPreviousNoGravity", this.orbPreviousNoGravity);
        }
        tag.m_128350_("EncounterDamageScale", this.encounterDamageScale);
        tag.m_128405_("DamageBalanceVersion", 1);
        tag.m_128405_("CoreStatsVersion", 1);
        if (isArenaIntroduction()) {
            tag.m_128405_("ArenaIntroState", getAttackState());
            tag.m_128405_("ArenaIntroTicks", getAttackTicks());
        }
    }

    @Override
    protected SoundEvent m_7515_() { return FingerBearerSounds.AMBIENT.get(); }

    @Override
    public int m_8100_() { return 200; }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return FingerBearerSounds.HURT.get(); }

    @Override
    protected SoundEvent m_5592_() { return FingerBearerSounds.DEATH.get(); }

    @Override
    public float m_6100_() { return this.m_21224_() ? 1.0F : 0.95F; }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(FingerBearerSounds.STEP.get(), 1.1F, 0.9F + this.f_19796_.m_188501_() * 0.15F);
    }

    @Override
    protected float m_6121_() {
        return 1.3F;
    }

    public float getEncounterDamageScale() { return this.encounterDamageScale; }

    /** Hides the boss bar from a player leaving the arena. */
    public void removeArenaViewer(ServerPlayer player) {
        this.bossEvent.m_6539_(player);
    }

    /**
     * Values below 1 are raised to 1.
     */
    public void setEncounterDamageScale(float scale) {
        this.encounterDamageScale = Math.max(1.0F, scale);
    }

    public boolean isArenaIntroduction() {
        return getAttackState() == INTRODUCTION || getAttackState() == LANDING || getAttackState() == INTRO_IMPACT;
    }

    /** Full veil before and at impact, fading out over the first 10 landing ticks. */
    public float getIntroductionVeil(float partialTicks) {
        if (getAttackState() == INTRODUCTION || getAttackState() == INTRO_IMPACT) return 1.0F;
        if (getAttackState() == LANDING) return Mth.m_14036_(1.0F - (getAttackTicks() + partialTicks) / 10.0F, 0.0F, 1.0F);
        return 0.0F;
    }

    /**
     * Its controller speed of 0 holds the landing clip until the next state is set.
     */
    public void holdArenaImpact() {
        this.f_19804_.m_135381_(ATTACK, INTRO_IMPACT);
        this.f_19804_.m_135381_(ATTACK_TICKS, 0);
        this.m_20242_(true);
    }

    /**
     * Cancels any attack, sets the same four flags finishArenaIntroduction clears and hides the
     * boss bar. The attack tick count is left from cancelAttack at 0.
     */
    public void beginArenaIntroduction() {
        cancelAttack();
        this.m_21557_(true);
        this.m_20242_(true);
        this.m_6842_(true);
        this.m_20331_(true);
        this.f_19804_.m_135381_(ATTACK, INTRODUCTION);
        this.bossEvent.m_8321_(false);
    }

    public void startArenaLanding() {
        this.f_19804_.m_135381_(ATTACK, LANDING);
        this.f_19804_.m_135381_(ATTACK_TICKS, 0);
        this.m_20242_(true);
    }

    /**
     * Clears the introduction flags, shows the boss bar and gives the sling and dash a 60-tick
     * delay before the first attack.
     */
    public void finishArenaIntroduction() {
        cancelAttack();
        this.m_21557_(false);
        this.m_20242_(false);
        this.m_6842_(false);
        this.m_20331_(false);
        this.bossEvent.m_8321_(true);
        this.rangedCooldown = 60;
        this.dashCooldown = 60;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        if (isArenaIntroduction() || isOrbAttack() || this.fallGrace > 0) return false;
        return super.m_142535_(distance, multiplier, source);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return super.m_6779_(target) && ArenaEncounterEvents.allowedTarget(this, target);
    }
}
