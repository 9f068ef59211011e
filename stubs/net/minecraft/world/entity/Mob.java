// Stand-in for Minecraft 1.20.1's Mob (not the real class): members the mod calls, by SRG name.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * setAggressive has an empty body here, while Minecraft stores the flag in synced entity data that
 * isAggressive reads; getExperienceReward returns only f_21364_, while Minecraft adds 1 to 3 for
 * each equipped item whose drop chance is at most 1 when that reward is above zero.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    protected MoveControl f_21342_; // moveControl
    protected LookControl f_21365_; // lookControl
    protected PathNavigation f_21344_; // navigation
    protected int f_21364_; // xpReward
    private final BodyRotationControl bodyRotationControl;
    private final Sensing sensing;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    @Nullable private LivingEntity target;
    private boolean noAi, persistenceRequired, canPickUpLoot;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.f_21365_ = new LookControl(this);
        this.f_21344_ = this.m_6037_(level);
        this.bodyRotationControl = this.m_7560_();
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) this.m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_); }

    /** registerGoals */
    protected void m_8099_() {}
    /** createNavigation */
    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); }
    /** createBodyControl */
    protected BodyRotationControl m_7560_() { return new BodyRotationControl(this); }
    /** getMoveControl */
    public MoveControl m_21566_() { return f_21342_; }
    /** getLookControl */
    public LookControl m_21563_() { return f_21365_; }
    /** getNavigation */
    public PathNavigation m_21573_() { return f_21344_; }
    /** getSensing */
    public Sensing m_21574_() { return sensing; }

    /** getTarget */
    @Nullable public LivingEntity m_5448_() { return target; }
    /** setTarget: Forge's LivingChangeTargetEvent may replace the target or cancel the change */
    public void m_6710_(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (!MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }
    /** isEffectiveAi: not with NoAI */
    @Override public boolean m_21515_() { return super.m_21515_() && !noAi; }
    /** serverAiStep: target and goal selectors, navigation, move and look controls */
    @Override protected void m_6140_() {
        f_21346_.m_25373_(); f_21345_.m_25373_(); f_21344_.m_7638_(); f_21342_.m_8126_(); f_21365_.m_8128_();
    }
    @Override protected float m_5632_(float yaw, float walked) { bodyRotationControl.m_8121_(); return walked; }
    /** isNoAi */
    public boolean m_21525_() { return noAi; }
    /** setNoAi */
    public void m_21557_(boolean value) { noAi = value; }
    /** setAggressive */
    public void m_21561_(boolean value) { }
    /** setPersistenceRequired */
    public void m_21530_() { persistenceRequired = true; }
    /** requiresCustomPersistence */
    public boolean m_8023_() { return m_20159_(); }
    /** removeWhenFarAway */
    public boolean m_6785_(double distance) { return true; }
    /** setCanPickUpLoot */
    public void m_21553_(boolean value) { canPickUpLoot = value; }
    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    /** getMaxHeadYRot */
    public int m_8085_() { return 40; }
    /** getHeadRotSpeed */
    public int m_21529_() { return 10; }
    /** getExperienceReward */
    @Override public int m_213860_() { return f_21364_; }
    /** getAmbientSound */
    @Nullable protected SoundEvent m_7515_() { return null; }
    /** getAmbientSoundInterval */
    public int m_8100_() { return 80; }

    /** finalizeSpawn: nothing to randomise in the stand-in; passes the group data on */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    /** interact: a mob answers through mobInteract */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }
    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** doHurtTarget: attack damage as a mob attack, then attack knockback along the mob's facing */
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        float knockback = m_21051_(Attributes.f_22282_) == null ? 0.0F : (float) m_21133_(Attributes.f_22282_);
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt && knockback > 0.0F && target instanceof LivingEntity living) {
            float yaw = m_146908_() * ((float) Math.PI / 180.0F);
            living.m_147240_(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
            m_20256_(m_20184_().m_82542_(0.6D, 1.0D, 0.6D));
        }
        return hurt;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("NoAI", noAi);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        noAi = tag.m_128471_("NoAI");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
    }
}
