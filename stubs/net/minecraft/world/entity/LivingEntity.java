// Stand-in for Minecraft 1.20.1's LivingEntity (not the real class): members the mod calls, by SRG name.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Follows the game's health, damage, death and saving rules in outline, but has no effects, loot
 * tables, shields or damage-type tags, and several Forge events the game fires are absent.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    private final AttributeMap attributes;
    private final CombatTracker combatTracker = new CombatTracker(this);
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public final WalkAnimationState f_267362_ = new WalkAnimationState(); // walkAnimation
    public float f_20883_, f_20884_; // yBodyRot, yBodyRotO
    public float f_20885_, f_20886_; // yHeadRot, yHeadRotO
    public float f_20900_, f_20901_, f_20902_; // xxa, yya, zza
    private float speed, absorptionAmount, lastHurt;
    private boolean dead, fallFlying;
    private float attackAnim, oAttackAnim;
    @Nullable private LivingEntity lastHurtByMob;
    @Nullable private Player lastHurtByPlayer;
    private int lastHurtByPlayerTime, deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.m_21153_(this.m_21233_());
        this.f_20883_ = this.f_20885_ = this.m_146908_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() { this.f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F); }

    // ---- attributes and health
    /** getAttribute */
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }
    /** getAttributeBaseValue */
    public double m_21172_(Attribute attribute) { return attributes.m_22185_(attribute); }
    /** getHealth */
    public float m_21223_() { return this.f_19804_.m_135370_(DATA_HEALTH_ID); }
    /** setHealth: clamped to 0..max health */
    public void m_21153_(float health) { this.f_19804_.m_135381_(DATA_HEALTH_ID, Mth.m_14036_(health, 0.0F, m_21233_())); }
    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /** heal */
    public void m_5634_(float amount) { float health = m_21223_(); if (health > 0.0F) m_21153_(health + amount); }
    /** getAbsorptionAmount */
    public float m_6103_() { return absorptionAmount; }
    /** setAbsorptionAmount */
    public void m_7911_(float amount) { absorptionAmount = Math.max(0.0F, amount); }
    /** isBaby */
    public boolean m_6162_() { return false; }
    /** isDeadOrDying */
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    @Override public boolean m_6087_() { return !m_213877_(); }
    /** getCombatTracker */
    public CombatTracker m_21231_() { return combatTracker; }
    /** getLastHurtByMob */
    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity mob) { lastHurtByMob = mob; }

    // ---- damage
    /**
     * hurt: refused when invulnerable, client-side or dead. Within the invulnerability window (invulnerableTime above
     * 10) only the part above the last hit lands. Death follows when health reaches 0.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        // Damage types tagged to bypass the cooldown still meet this window here, and hurt never
        // applies knockback or checks a shield, where the game's hurt does both.
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
        } else {
            f_19802_ = 20;
            m_6475_(source, amount);
        }
        lastHurt = amount;
        f_19864_ = true; // markHurt: the client hears of the new motion
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (source.m_7639_() instanceof Player player) { lastHurtByPlayer = player; lastHurtByPlayerTime = 100; }
        SoundEvent sound = m_21224_() ? m_5592_() : m_7975_(source);
        if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** actuallyHurt: LivingHurtEvent, armor, magic, absorption, LivingDamageEvent, then health */
    protected void m_6475_(DamageSource source, float amount) {
        amount = reduced(source, amount);
        if (amount <= 0.0F) return;
        m_21231_().m_289194_(source, amount);
        m_21153_(m_21223_() - amount);
    }

    /** The damage actuallyHurt takes from health: 0 when invulnerable or a Forge event cancels. */
    protected float reduced(DamageSource source, float amount) {
        if (m_6673_(source)) return 0.0F;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) return 0.0F;
        // The magic step returns the amount unchanged, where the game takes off for the Resistance
        // effect and protection enchantments; armor reduces every source here, even those the
        // game's bypasses_armor tag exempts.
        amount = m_6515_(source, m_21161_(source, hurt.getAmount()));
        float absorbed = Math.min(m_6103_(), amount);
        m_7911_(m_6103_() - absorbed);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount - absorbed);
        return MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
    }

    /** getDamageAfterArmorAbsorb: armor and toughness reduce the damage, at most by 80% */
    protected float m_21161_(DamageSource source, float amount) {
        float armor = (float) m_21133_(Attributes.f_22284_);
        float toughness = (float) m_21133_(Attributes.f_22285_);
        float effective = Mth.m_14036_(armor - amount / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
        return amount * (1.0F - effective / 25.0F);
    }

    /** getDamageAfterMagicAbsorb: no effects or enchantments yet */
    protected float m_6515_(DamageSource source, float amount) { return amount; }

    /** die: LivingDeathEvent (a cancel keeps it from dying), then once: custom loot and experience, the drops through LivingDropsEvent */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)) || m_213877_() || dead) return;
        dead = true;
        if (m_9236_().f_46443_) return;
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        captureDrops(new java.util.ArrayList<>());
        // Only the custom death loot is dropped, with looting fixed at 0; the game also rolls the
        // loot table and takes looting from the killer's weapon through Forge.
        m_7472_(source, 0, recentlyHit);
        // The experience orbs go straight to the player who earned them (no orb entities in the stand-in).
        if (recentlyHit && !(this instanceof Player)) lastHurtByPlayer.m_6756_(m_213860_());
        java.util.Collection<net.minecraft.world.entity.item.ItemEntity> drops = captureDrops(null);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentlyHit))) drops.forEach(m_9236_()::m_7967_);
    }

    /** kill: as /kill does, generic_kill damage past any amount */
    @Override public void m_6074_() { m_6469_(m_269291_().genericKill(), Float.MAX_VALUE); }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {}

    /** getExperienceReward */
    public int m_213860_() { return 0; }

    /** causeFallDamage: a fall past 3 blocks hurts by the blocks beyond, times the multiplier */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // No LivingFallEvent is fired and Jump Boost does not shorten the fall, unlike the game,
        // which also plays the fall sounds.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /** knockback: resisted by knockback resistance; pushes away from (x, z) and up when on the ground */
    public void m_147240_(double strength, double x, double z) {
        // Forge's LivingKnockBackEvent, which the game fires first and which can cancel or change
        // the push, is not fired here.
        strength *= 1.0D - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0D) return;
        Vec3 old = m_20184_();
        Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
        m_20334_(old.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, old.f_82480_ / 2.0D + strength) : old.f_82480_, old.f_82481_ / 2.0D - push.f_82481_);
    }

    /** canAttack: the target must be alive, not invulnerable, and not a creative or spectator player */
    public boolean m_6779_(LivingEntity target) {
        // Peaceful difficulty does not shield players from attack here, as it does in the game.
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) return false;
        return target.m_6084_() && !target.m_20147_();
    }

    /** hasLineOfSight: eye to eye without a colliding block, within 128 blocks */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---- movement
    /** setSpeed */
    public void m_7910_(float speed) { this.speed = speed; }
    /** getSpeed */
    public float m_6113_() { return speed; }
    /** setZza */
    public void m_21564_(float value) { f_20902_ = value; }
    /** setXxa */
    public void m_21570_(float value) { f_20900_ = value; }
    /** setYHeadRot */
    public void m_5616_(float yaw) { f_20885_ = yaw; }
    /** getYHeadRot */
    @Override public float m_6080_() { return f_20885_; }
    /** isFallFlying */
    public boolean m_21255_() { return fallFlying; }
    /** setFallFlying (shared flag 7 in the game) */
    protected void setFallFlying(boolean value) { fallFlying = value; }
    /** aiStep: a dying body stops; otherwise the mind runs (serverAiStep) where the entity is run, and travel turns the inputs into motion */
    public void m_8107_() {
        if (m_21224_()) { f_20900_ = 0.0F; f_20902_ = 0.0F; } else if (m_21515_()) m_6140_();
        if (m_21515_()) m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }
    /** isEffectiveAi: the server runs living entities (a player is run by its client) */
    public boolean m_21515_() { return !m_9236_().f_46443_; }
    /** serverAiStep */
    protected void m_6140_() {}
    /** tickHeadTurn: body rotation; the mob's body control does it */
    protected float m_5632_(float yaw, float walked) { return walked; }
    /** travel: inputs along the facing add to the motion (speed on the ground, 0.02 in the air), the move collides, then gravity 0.08, drag 0.98 and friction 0.546 on ground or 0.91 in air */
    public void m_7023_(Vec3 input) {
        // Friction is 0.6 for every block here, whereas the game reads the block below, so ice and
        // slime slide no differently, and water, lava and fall flying get no movement of their
        // own.
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        m_19920_(m_20096_() ? m_6113_() : 0.02F, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ * friction, (m_20068_() ? v.f_82480_ : v.f_82480_ - 0.08D) * 0.98D, v.f_82481_ * friction);
    }
    /** tick: Forge's LivingTickEvent first (cancel skips the tick) */
    @Override public void m_8119_() { if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent(this))) return; super.m_8119_();
        if (f_19802_ > 0) f_19802_--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        // A dead body lies 20 ticks, then goes (a player stays until it respawns).
        if (m_21224_() && ++deathTime >= 20 && !m_9236_().f_46443_ && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
        m_8107_();
        m_5632_(m_146908_(), 0.0F);
    }

    // ---- hands and equipment
    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** getMainArm */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    /** swing: starts the arm swing (the running game advances it) */
    public void m_21011_(InteractionHand hand, boolean updateSelf) { }
    /** getAttackAnim */
    public float m_21324_(float partial) { float d = attackAnim - oAttackAnim; if (d < 0.0F) d++; return oAttackAnim + d * partial; }

    // ---- sounds
    /** getHurtSound */
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    /** getDeathSound */
    @Nullable protected SoundEvent m_5592_() { return null; }
    /** getSoundVolume */
    protected float m_6121_() { return 1.0F; }
    /** getVoicePitch */
    public float m_6100_() { return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F; }

    // ---- saving
    @Override
    protected void m_7380_(CompoundTag tag) {
        // The game also saves the hurt and death timers, active effects, fall flying and the
        // brain, which this stub leaves out.
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", m_6103_());
        tag.m_128365_("Attributes", attributes.m_22180_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        // The game reads attributes only on the server and only when the tag holds a list; here
        // any Attributes entry is read on either side.
        if (tag.m_128441_("Attributes")) attributes.m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
