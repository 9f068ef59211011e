// Stand-in for Minecraft 1.20.1's Entity (not the real class): members the mod calls, by SRG name.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private AABB bb;
    private EntityDimensions dimensions;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private Pose pose = Pose.STANDING;
    public double f_19854_, f_19855_, f_19856_; // xo, yo, zo
    public float f_19859_, f_19860_; // yRotO, xRotO
    public int f_19797_; // tickCount
    private boolean onGround;
    public boolean f_19862_, f_19863_; // horizontalCollision, verticalCollision
    public float f_19789_; // fallDistance
    public boolean f_19794_; // noPhysics
    public boolean f_19864_; // hurtMarked
    public boolean f_19811_; // noCulling
    public int f_19802_; // invulnerableTime
    protected boolean wasTouchingWater, wasTouchingLava; // set by the running game
    protected final RandomSource f_19796_ = RandomSource.m_216327_(); // random
    protected final SynchedEntityData f_19804_; // entityData
    @Nullable private RemovalReason removalReason;
    @Nullable private CompoundTag persistentData;
    private boolean noGravity, invisible, invulnerable, silent, shiftKeyDown;
    @Nullable private Component customName;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private DamageSources damageSources;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    /** defineSynchedData */
    protected abstract void m_8097_();
    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);
    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** getType */
    public EntityType<?> m_6095_() { return type; }
    /** level */
    public Level m_9236_() { return level; }
    /** setLevel */
    protected void m_284535_(Level level) { this.level = level; }
    /** getId */
    public int m_19879_() { return id; }
    /** setId */
    public void m_20234_(int id) { this.id = id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** setUUID */
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }
    /** getEntityData */
    public SynchedEntityData m_20088_() { return f_19804_; }
    /** Forge: NBT kept with the entity, saved as ForgeData. */
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    // ---- position, motion, rotation
    /** getX */
    public double m_20185_() { return position.f_82479_; }
    /** getY */
    public double m_20186_() { return position.f_82480_; }
    /** getZ */
    public double m_20189_() { return position.f_82481_; }
    /** position */
    public Vec3 m_20182_() { return position; }
    /** blockPosition */
    public BlockPos m_20183_() { return blockPosition; }
    /** chunkPosition */
    public ChunkPos m_146902_() { return new ChunkPos(blockPosition); }
    /** getPosition: interpolated between the old and current position */
    public Vec3 m_20318_(float partial) {
        return new Vec3(Mth.m_14139_(partial, f_19854_, m_20185_()), Mth.m_14139_(partial, f_19855_, m_20186_()), Mth.m_14139_(partial, f_19856_, m_20189_()));
    }
    /** setPos: stores the position and moves the bounding box with it */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.m_274561_(x, y, z);
        bb = dimensions.m_20393_(position);
    }
    /** setPos */
    public final void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    /** moveTo: position, rotation and old values together */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        m_146922_(yaw); m_146926_(pitch);
        setOldPosAndRot();
    }
    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    /** lerpTo: the plain entity jumps straight there */
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        m_6034_(x, y, z); m_146922_(yaw); m_146926_(pitch);
    }
    /** setOldPosAndRot */
    public void setOldPosAndRot() {
        f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_();
        f_19859_ = yRot; f_19860_ = xRot;
    }
    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }
    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    /** getYRot */
    public float m_146908_() { return yRot; }
    /** setYRot */
    public void m_146922_(float yaw) { if (Float.isFinite(yaw)) yRot = yaw; }
    /** getXRot */
    public float m_146909_() { return xRot; }
    /** setXRot */
    public void m_146926_(float pitch) { if (Float.isFinite(pitch)) xRot = pitch; }
    /** getYHeadRot: a plain entity's head turns with its body */
    public float m_6080_() { return yRot; }
    /** onGround */
    public boolean m_20096_() { return onGround; }
    /** setOnGround */
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    /** setMaxUpStep */
    public void m_274367_(float step) { }

    /**
     * move: with noPhysics the entity goes straight there; otherwise each axis (Y, X, Z) goes as far as the level's
     * collision shapes let it, setting the collision flags and onGround. Falling adds to fallDistance; landing after
     * more than 3 blocks calls causeFallDamage with a fall source.
     */
    public void m_6478_(MoverType mover, Vec3 delta) {
        if (f_19794_) { m_146884_(position.m_82549_(delta)); return; }
        AABB box = m_20191_();
        // The game moves along Y first, then along the larger of X and Z before the smaller; this
        // stub always goes Y, X, Z.
        double dy = clearance(box, 0.0D, delta.f_82480_, 0.0D);
        box = box.m_82386_(0.0D, dy, 0.0D);
        double dx = clearance(box, delta.f_82479_, 0.0D, 0.0D);
        box = box.m_82386_(dx, 0.0D, 0.0D);
        double dz = clearance(box, 0.0D, 0.0D, delta.f_82481_);
        f_19862_ = dx != delta.f_82479_ || dz != delta.f_82481_;
        f_19863_ = dy != delta.f_82480_;
        onGround = f_19863_ && delta.f_82480_ < 0.0D;
        if (!onGround && dy < 0.0D) f_19789_ -= (float) dy;
        if (onGround && f_19789_ > 0.0F) {
            // The game calls causeFallDamage, through the landing block's fallOn, on any landing
            // with a positive fall distance and leaves the 3-block margin to the entity; this stub
            // skips fallOn and calls only past 3 blocks, so a 2.5-block fall makes no call at all.
            if (f_19789_ > 3.0F && !level.f_46443_) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            f_19789_ = 0.0F;
        }
        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        if (f_19862_) m_20256_(new Vec3(dx != delta.f_82479_ ? 0.0D : deltaMovement.f_82479_, deltaMovement.f_82480_, dz != delta.f_82481_ ? 0.0D : deltaMovement.f_82481_));
        if (f_19863_) m_20256_(new Vec3(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_));
    }

    /** How far along one axis the box can move before it would collide: swept in quarter-block steps, then halved down. */
    private double clearance(AABB box, double x, double y, double z) {
        double wanted = x + y + z;
        if (wanted == 0.0D) return 0.0D;
        int steps = (int) Math.ceil(Math.abs(wanted) / 0.25D);
        double done = 0.0D;
        for (int i = 1; i <= steps; i++) {
            double f = (double) i / steps;
            if (!level.m_45756_(this, box.m_82386_(x * f, y * f, z * f))) {
                double lo = done, hi = f;
                // Unlike the game's exact collision against shapes, the stop point comes from 20
                // halvings, so the entity can stop up to wanted/(steps·2^20) short of contact: a
                // 1-block fall (4 steps) lands within about 2.4e-7 blocks of the surface, which
                // still differs from the wanted move and so counts as a collision.
                for (int k = 0; k < 20; k++) {
                    double mid = (lo + hi) / 2.0D;
                    if (level.m_45756_(this, box.m_82386_(x * mid, y * mid, z * mid))) lo = mid; else hi = mid;
                }
                return wanted * lo;
            }
            done = f;
        }
        return wanted;
    }

    /** moveRelative: input (strafe, up, forward) turned by the yaw, scaled by speed (at most length 1), added to the motion */
    public void m_19920_(float speed, Vec3 input) {
        double length = input.m_82556_();
        if (length < 1.0E-7D) return;
        Vec3 v = (length > 1.0D ? input.m_82541_() : input).m_82490_(speed);
        // The game reads these from Mth's sine table, which steps by 2π/65536, so exact Math.sin
        // here can differ slightly from it.
        double sin = Math.sin(yRot * Math.PI / 180.0D), cos = Math.cos(yRot * Math.PI / 180.0D);
        m_20256_(deltaMovement.m_82520_(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin));
    }

    /** checkInsideBlocks: block entityInside callbacks come with the running game */
    protected void m_20101_() {}

    // ---- size
    /** getBoundingBox */
    public final AABB m_20191_() { return bb; }
    /** getBoundingBoxForCulling */
    public AABB m_6921_() { return m_20191_(); }
    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    /** getPose */
    public Pose m_20089_() { return pose; }
    /** getBbWidth */
    public float m_20205_() { return dimensions.f_20377_; }
    /** getBbHeight */
    public float m_20206_() { return dimensions.f_20378_; }
    /** getEyeHeight */
    public float m_20192_() { return dimensions.f_20378_ * 0.85F; }
    /** getEyeY */
    public final double m_20188_() { return m_20186_() + m_20192_(); }
    /** getEyePosition */
    public final Vec3 m_146892_() { return new Vec3(m_20185_(), m_20186_() + m_20192_(), m_20189_()); }
    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distance) {
        double size = (m_20205_() * 2.0D + m_20206_()) / 3.0D * 64.0D;
        return distance < size * size;
    }
    /** distanceTo */
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    /** distanceToSqr */
    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }
    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) { double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z; return dx * dx + dy * dy + dz * dz; }
    /** distanceToSqr */
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    // ---- flags
    /** isNoGravity */
    public boolean m_20068_() { return noGravity; }
    /** setNoGravity */
    public void m_20242_(boolean value) { noGravity = value; }
    /** isInvisible */
    public boolean m_20145_() { return invisible; }
    /** setInvisible */
    public void m_6842_(boolean value) { invisible = value; }
    /** isInvulnerable */
    public boolean m_20147_() { return invulnerable; }
    /** setInvulnerable */
    public void m_20331_(boolean value) { invulnerable = value; }
    /** isSilent */
    public boolean m_20067_() { return silent; }
    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }
    /** isCrouching */
    public boolean m_6047_() { return pose == Pose.CROUCHING; }
    /** setSprinting */
    public void m_6858_(boolean value) { }
    /** isInWater */
    public boolean m_20069_() { return wasTouchingWater; }
    /** isInWaterOrBubble */
    public boolean m_20072_() { return wasTouchingWater; }
    /** isInLava */
    public boolean m_20077_() { return wasTouchingLava; }
    /** isSpectator */
    public boolean m_5833_() { return false; }
    /** isPickable */
    public boolean m_6087_() { return false; }
    /** isAlliedTo: no scoreboard teams, so nobody is allied */
    public boolean m_7307_(Entity other) { return false; }
    /** getBlockStateOn: the block under the entity's feet */
    public BlockState m_20075_() { return level.m_8055_(BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2D, m_20189_())); }

    // ---- names
    /** setCustomName */
    public void m_6593_(@Nullable Component name) { customName = name; }
    /** getName */
    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }
    /** sendSystemMessage: only players read messages */
    public void m_213846_(Component message) {}

    // ---- riding
    /** stopRiding */
    public void m_8127_() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }
    /** isPassenger */
    public boolean m_20159_() { return vehicle != null; }
    /** getFirstPassenger */
    @Nullable public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }

    // ---- life
    /** tick: the plain entity has nothing of its own to do; the level moves the tick count and old position */
    public void m_8119_() {}
    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }
    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }
    /** remove */
    public void m_142687_(RemovalReason reason) { m_142467_(reason); }
    /** setRemoved */
    public void m_142467_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /** kill */
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    /**
     * The game also has UNLOADED_TO_CHUNK and CHANGED_DIMENSION.
     */
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER }

    // ---- damage
    /** damageSources */
    public DamageSources m_269291_() { if (damageSources == null) damageSources = new DamageSources(level.m_9598_()); return damageSources; }
    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        // The game also lets a hit from a creative-mode player past invulnerability and blocks
        // fire damage for fire-immune entities; neither is checked here.
        return m_213877_() || invulnerable && !source.m_269533_(DamageTypeTags.f_268738_);
    }
    /** hurt: a plain entity only marks itself hurt */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        f_19864_ = true;
        return false;
    }
    /** causeFallDamage */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    /** doEnchantDamageEffects: enchantments come with the running game */
    public void m_19970_(net.minecraft.world.entity.LivingEntity attacker, Entity target) {}
    /** interact */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- sound and events
    /** getSoundSource */
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // The game plays the sound at the entity's exact coordinates; this stub passes the block
        // position instead.
        if (!silent && sound != null) level.m_5594_(null, blockPosition, sound, m_5720_(), volume, pitch);
    }
    /** playStepSound: block sounds come with the running game */
    protected void m_7355_(BlockPos pos, BlockState state) {}
    /** gameEvent: no game-event listeners yet */
    public void m_146850_(GameEvent event) {}
    /** getAddEntityPacket */
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    /** startSeenByPlayer */
    public void m_6457_(net.minecraft.server.level.ServerPlayer player) {}
    /** stopSeenByPlayer */
    public void m_6452_(net.minecraft.server.level.ServerPlayer player) {}

    /** spawnAtLocation: drops the item as an item entity at the feet */
    @Nullable public ItemEntity m_19998_(ItemLike item) {
        ItemStack stack = new ItemStack(item);
        if (stack.m_41619_() || level.f_46443_) return null;
        // The game calls setDefaultPickUpDelay on the drop here; this stub does not.
        ItemEntity drop = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        if (capturedDrops != null) capturedDrops.add(drop); else level.m_7967_(drop);
        return drop;
    }

    @Nullable private java.util.Collection<ItemEntity> capturedDrops;
    /** Forge: while set, drops are collected here instead of spawned; returns the previous collection */
    public java.util.Collection<ItemEntity> captureDrops(@Nullable java.util.Collection<ItemEntity> value) { var old = capturedDrops; capturedDrops = value; return old; }

    // ---- saving
    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // The game saves position, motion and rotation as the lists Pos, Motion and Rotation,
        // along with fire, air and more, so these keys do not match its saves.
        tag.m_128347_("PosX", m_20185_()); tag.m_128347_("PosY", m_20186_()); tag.m_128347_("PosZ", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_); tag.m_128347_("MotionY", deltaMovement.f_82480_); tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Silent", silent);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        m_20256_(new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ")));
        m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        noGravity = tag.m_128471_("NoGravity");
        silent = tag.m_128471_("Silent");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
}
