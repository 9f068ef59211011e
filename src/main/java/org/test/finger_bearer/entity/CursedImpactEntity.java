/*
 * Marks where a hit landed with a short-lived, stationary effect whose whole appearance is held in
 * synced entity data. The static spawn method derives every value from the hit, the incoming
 * travel vector, the distance travelled and a probe for ground below, then adds the entity to the
 * level. When the level flag is set, each tick hands the entity to CursedEnergyParticles.impact,
 * which can read it through the getters. Otherwise the tick removes the entity once its age
 * reaches DURATION. Save and load carry the same values plus the age, so a reloaded impact
 * continues its countdown.
 */
package org.test.finger_bearer.entity;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.effect.CursedEnergyParticles;

/** Short-lived impact effect placed where a hit landed. */
public final class CursedImpactEntity extends Entity {
    /** Lifetime in ticks. */
    public static final int DURATION = 55;
    /**
     * Within this class RADIUS only sizes the render box, which grows by RADIUS + 3 = 11 blocks on
     * every side.
     */
    public static final float RADIUS = 8.0F;

    /**
     * Each accessor gets its default in m_8097_, and spawn overwrites the values before the entity
     * is added to the level.
     */
    private static final EntityDataAccessor<Direction> FACE =
            SynchedEntityData.m_135353_(CursedImpactEntity.class, EntityDataSerializers.f_135040_);
    private static final EntityDataAccessor<BlockState> DEBRIS =
            SynchedEntityData.m_135353_(CursedImpactEntity.class, EntityDataSerializers.f_268618_);
    /**
     * Vertical distance from the impact point to the top face of the ground found below it; -100
     * is the no-ground marker that hasGround tests.
     */
    private static final EntityDataAccessor<Float> GROUND_OFFSET =
            SynchedEntityData.m_135353_(CursedImpactEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> INCOMING_YAW =
            SynchedEntityData.m_135353_(CursedImpactEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> INCOMING_PITCH =
            SynchedEntityData.m_135353_(CursedImpactEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> STREAK_LENGTH =
            SynchedEntityData.m_135353_(CursedImpactEntity.class, EntityDataSerializers.f_135029_);
    /**
     * True only when the hit was a BlockHitResult.
     */
    private static final EntityDataAccessor<Boolean> SURFACE =
            SynchedEntityData.m_135353_(CursedImpactEntity.class, EntityDataSerializers.f_135035_);

    public CursedImpactEntity(EntityType<? extends CursedImpactEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * The hit supplies the point and, for block hits, the face; incoming is the travel vector, and
     * distanceTravelled becomes the streak length.
     */
    public static CursedImpactEntity spawn(ServerLevel level, HitResult hit, Vec3 incoming, float distanceTravelled) {
        CursedImpactEntity impact = Finger_bearer.CURSED_IMPACT.get().m_20615_(level);
        Direction face = hit instanceof BlockHitResult block ? block.m_82434_() : Direction.UP;
        // Pushes the point 0.035 blocks out along the face normal, the same vector getNormal
        // returns, so the effect sits just off the struck surface; non-block hits use UP.
        Vec3 point = hit.m_82450_().m_82549_(Vec3.m_82528_(face.m_122436_()).m_82490_(0.035));
        impact.m_146884_(point);
        impact.f_19804_.m_135381_(FACE, face);
        impact.f_19804_.m_135381_(SURFACE, hit instanceof BlockHitResult);
        // A vector whose squared length is under 0.001 has no usable direction, so it falls back
        // to +Z.
        Vec3 direction = incoming.m_82556_() < 1.0e-3 ? new Vec3(0.0, 0.0, 1.0) : incoming.m_82541_();
        // Yaw and pitch keep the direction in two floats, and the factor converts radians to
        // degrees; getIncomingDirection rebuilds a vector from them.
        impact.f_19804_.m_135381_(INCOMING_YAW, (float) (Mth.m_14136_(-direction.f_82479_, direction.f_82481_) * 57.2957763671875));
        // The y component is held to [-1, 1] because Math.asin returns NaN outside that range; for
        // example, y = -0.5 gives a pitch of 30 degrees.
        impact.f_19804_.m_135381_(INCOMING_PITCH, (float) (-Math.asin(Mth.m_14008_(direction.f_82480_, -1.0, 1.0)) * 57.2957763671875));
        // Streak length is held to 0–7, so a shot that travelled 12 blocks stores 7.
        impact.f_19804_.m_135381_(STREAK_LENGTH, Mth.m_14036_(distanceTravelled, 0.0F, 7.0F));

        // The ground probe runs from 0.3 above the point to 5 below it and ignores fluids, so
        // ground outside that span is not found.
        BlockHitResult ground = level.m_45547_(new ClipContext(point.m_82520_(0.0, 0.3, 0.0), point.m_82520_(0.0, -5.0, 0.0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, impact));
        // A block hit takes the struck block as debris; any other hit starts from the default
        // block state.
        BlockState debris = hit instanceof BlockHitResult debrisHit
                ? level.m_8055_(debrisHit.m_82425_())
                : Blocks.f_50069_.m_49966_();
        // Only an upward-facing ground hit is recorded, so offsets lie between about -5 and 0.3; a
        // point at y 64.035 over ground at 64.0 stores -0.035.
        if (ground.m_6662_() == HitResult.Type.BLOCK && ground.m_82434_() == Direction.UP) {
            impact.f_19804_.m_135381_(GROUND_OFFSET, (float) (ground.m_82450_().f_82480_ - point.f_82480_));
            // For non-block hits, the ground block replaces the default debris.
            if (!(hit instanceof BlockHitResult)) {
                debris = level.m_8055_(ground.m_82425_());
            }
        }
        // A debris state that fails either check (render shape MODEL, then the second state test)
        // is swapped for the default block state.
        impact.f_19804_.m_135381_(DEBRIS, debris.m_60799_() == RenderShape.MODEL && debris.m_60819_().m_76178_()
                ? debris : Blocks.f_50069_.m_49966_());
        // All data is set before the entity is added, so the level never holds it with default
        // values.
        level.m_7967_(impact);
        return impact;
    }

    /**
     * These defaults stay in place only until spawn or load overwrites them; GROUND_OFFSET -100
     * means no ground.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(FACE, Direction.UP);
        this.f_19804_.m_135372_(DEBRIS, Blocks.f_50069_.m_49966_());
        this.f_19804_.m_135372_(GROUND_OFFSET, -100.0F);
        this.f_19804_.m_135372_(INCOMING_YAW, 0.0F);
        this.f_19804_.m_135372_(INCOMING_PITCH, 0.0F);
        this.f_19804_.m_135372_(STREAK_LENGTH, 0.0F);
        this.f_19804_.m_135372_(SURFACE, false);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // When the flag is clear, the entity removes itself once its age reaches DURATION (55).
        if (this.m_9236_().f_46443_) CursedEnergyParticles.impact(this);
        else if (this.f_19797_ >= DURATION) this.m_146870_();
    }

    public Vec3 getNormal() { return Vec3.m_82528_(this.f_19804_.m_135370_(FACE).m_122436_()); }
    public Direction getImpactFace() { return this.f_19804_.m_135370_(FACE); }
    public boolean isSurfaceImpact() { return this.f_19804_.m_135370_(SURFACE); }
    public BlockState getDebrisState() { return this.f_19804_.m_135370_(DEBRIS); }
    /**
     * The -6 threshold sits below any offset that spawn can store and above the -100 marker.
     */
    public boolean hasGround() { return this.f_19804_.m_135370_(GROUND_OFFSET) > -6.0F; }
    public float getGroundOffset() { return this.f_19804_.m_135370_(GROUND_OFFSET); }
    /**
     * Rebuilds a unit vector from the stored pitch and yaw degrees.
     */
    public Vec3 getIncomingDirection() {
        return Vec3.m_82498_(this.f_19804_.m_135370_(INCOMING_PITCH), this.f_19804_.m_135370_(INCOMING_YAW));
    }
    public float getStreakLength() { return this.f_19804_.m_135370_(STREAK_LENGTH); }

    /**
     * The render box is widened so the spread-out effect isn't culled while the small entity box
     * is off-screen.
     */
    @Override public AABB m_6921_() { return this.m_20191_().m_82400_(RADIUS + 3.0); }
    /**
     * The argument is a squared distance, so the limit is 192 blocks.
     */
    @Override public boolean m_6783_(double distance) { return distance < 192.0 * 192.0; }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    @Override protected void m_7380_(CompoundTag tag) {
        // Age is saved so that a reloaded impact keeps counting toward DURATION instead of
        // starting again.
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128405_("Face", this.getImpactFace().m_122411_());
        // Debris is stored as a numeric block-state id, which load decodes with the matching Block
        // call.
        tag.m_128405_("Debris", Block.m_49956_(this.getDebrisState()));
        tag.m_128350_("GroundOffset", this.getGroundOffset());
        tag.m_128350_("IncomingYaw", this.f_19804_.m_135370_(INCOMING_YAW));
        tag.m_128350_("IncomingPitch", this.f_19804_.m_135370_(INCOMING_PITCH));
        tag.m_128350_("StreakLength", this.getStreakLength());
        tag.m_128379_("Surface", this.isSurfaceImpact());
    }

    @Override protected void m_7378_(CompoundTag tag) {
        this.f_19797_ = tag.m_128451_("Age");
        this.f_19804_.m_135381_(FACE, Direction.m_122376_(tag.m_128451_("Face")));
        this.f_19804_.m_135381_(DEBRIS, Block.m_49803_(tag.m_128451_("Debris")));
        // A tag without GroundOffset loads as -100, so hasGround reports false.
        this.f_19804_.m_135381_(GROUND_OFFSET, tag.m_128441_("GroundOffset") ? tag.m_128457_("GroundOffset") : -100.0F);
        this.f_19804_.m_135381_(INCOMING_YAW, tag.m_128457_("IncomingYaw"));
        this.f_19804_.m_135381_(INCOMING_PITCH, tag.m_128457_("IncomingPitch"));
        this.f_19804_.m_135381_(STREAK_LENGTH, tag.m_128457_("StreakLength"));
        this.f_19804_.m_135381_(SURFACE, tag.m_128471_("Surface"));
    }
}
