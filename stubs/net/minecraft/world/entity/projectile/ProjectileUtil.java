// Stand-in for Minecraft 1.20.1's ProjectileUtil (not the real class): the hit along an entity's motion.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** getHitResultOnMoveVector: the block clip along this tick's motion, unless a matching entity's box (grown by 0.3) is crossed first. */
    public static HitResult m_278158_(Entity entity, Predicate<Entity> filter) {
        Vec3 motion = entity.m_20184_();
        Level level = entity.m_9236_();
        Vec3 from = entity.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult block = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        EntityHitResult hit = entityHit(level, entity, from, to, entity.m_20191_().m_82369_(motion).m_82400_(1.0), filter);
        return hit != null ? hit : block;
    }

    /** getEntityHitResult: the nearest matching entity whose box the segment from..to enters. */
    @Nullable
    private static EntityHitResult entityHit(Level level, Entity source, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 point = null;
        for (Entity candidate : level.m_6443_(Entity.class, area, e -> e != source && filter.test(e))) {
            Optional<Vec3> clip = candidate.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (clip.isEmpty()) continue;
            double distance = from.m_82557_(clip.get());
            if (distance < best) { best = distance; found = candidate; point = clip.get(); }
        }
        return found == null ? null : new EntityHitResult(found, point);
    }
}
