// Stand-in for Minecraft 1.20.1's Projectile (not the real class): owner, hit dispatch, shooting and rotation.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;
    /** Set once the projectile is a block clear of its owner's box; until then the owner can't be hit. */
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    /** setOwner */
    public void m_5602_(@Nullable Entity owner) {
        // A null owner clears both fields here; Minecraft's setOwner leaves them unchanged.
        ownerUUID = owner == null ? null : owner.m_20148_();
        cachedOwner = owner;
    }

    /** getOwner: the cached owner, else looked up by UUID on a server level. */
    @Nullable
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel server) return cachedOwner = server.m_8791_(ownerUUID);
        return null;
    }

    @Override
    public void m_8119_() {
        if (!leftOwner) leftOwner = checkLeftOwner();
        super.m_8119_();
    }

    private boolean checkLeftOwner() {
        Entity owner = m_19749_();
        // Only the owner's box grown by 1 is tested here; Minecraft counts the owner left once no
        // entity in the projectile's box, stretched by its motion and grown by 1, shares the
        // owner's root vehicle.
        return owner == null || !owner.m_20191_().m_82400_(1.0).m_82390_(m_20182_());
    }

    /** canHitEntity: a living-world target that isn't a spectator, and not the owner before the projectile has left it. */
    protected boolean m_5603_(Entity target) {
        if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) return false;
        // Only the owner itself is spared here; Minecraft also spares entities riding the same
        // vehicle as the owner until it is left.
        return leftOwner || target != m_19749_();
    }

    /** onHit: dispatches to onHitEntity or onHitBlock. */
    protected void m_6532_(HitResult hit) {
        if (hit.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) hit);
        else if (hit.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) hit);
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult hit) {}
    /** onHitBlock */
    protected void m_8060_(BlockHitResult hit) {}

    /** shoot: motion along (x, y, z) at velocity, spread by inaccuracy; faces the way it flies. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).m_82541_();
        if (inaccuracy != 0.0F) motion = motion.m_82520_(spread(inaccuracy), spread(inaccuracy), spread(inaccuracy));
        motion = motion.m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180.0 / Math.PI));
        m_146926_((float) (Math.atan2(motion.f_82480_, horizontal) * 180.0 / Math.PI));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    private double spread(float inaccuracy) { return (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.0172275 * inaccuracy; }

    /** updateRotation: yaw and pitch ease toward the motion's direction. */
    protected void m_37283_() {
        Vec3 motion = m_20184_();
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146926_(lerpRotation(f_19860_, (float) (Math.atan2(motion.f_82480_, horizontal) * 180.0 / Math.PI)));
        m_146922_(lerpRotation(f_19859_, (float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180.0 / Math.PI)));
    }

    /** Moves the old angle to within 180 degrees of the new one, then goes a fifth of the way back from the new one. */
    private static float lerpRotation(float previous, float current) {
        while (current - previous < -180.0F) previous -= 360.0F;
        while (current - previous >= 180.0F) previous += 360.0F;
        return previous + (current - previous) * 0.2F;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) { ownerUUID = tag.m_128342_("Owner"); cachedOwner = null; }
        leftOwner = tag.m_128471_("LeftOwner");
    }
}
