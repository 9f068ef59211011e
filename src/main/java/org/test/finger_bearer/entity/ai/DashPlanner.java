/*
 * Plans a dash from the mob toward an intercept point and returns null when no acceptable route
 * exists. It first tries arcs on up to three sides, taking the first that is short enough, keeps
 * sight of the target from its end, and passes safePosition at every sample. Failing that, it asks
 * the navigator for a path, flattens it to the mob's height, and shortens it greedily into
 * straight segments that each pass the same check.
 */
package org.test.finger_bearer.entity.ai;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.test.finger_bearer.entity.FingerBearerEntity;

public final class DashPlanner {
    /**
     * Applies to both arc routes and waypoint routes.
     */
    private static final double MAX_LENGTH = 32.0;

    private DashPlanner() { }

    @Nullable
    public static DashPath plan(FingerBearerEntity mob, LivingEntity target, Vec3 intercept, int preferredSide) {
        Vec3 horizontal = intercept.m_82546_(mob.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
        // The end sits at the mob's own height, 2.1 blocks short of the intercept along the
        // approach; a mob at x 0 and an intercept at x 10 give an end at x 7.9.
        Vec3 end = new Vec3(intercept.f_82479_, mob.m_20186_(), intercept.f_82481_)
                .m_82546_(horizontal.m_82490_(2.1));
        // The preferred side comes first, then the opposite side, then straight; with no
        // preference it tries straight first.
        int[] sides = preferredSide == 0 ? new int[] { 0, -1, 1 } : new int[] { preferredSide, -preferredSide, 0 };
        for (int side : sides) {
            DashPath candidate = new DashPath(mob.m_20182_(), end, side);
            // The sight check uses the shared end point, so only length and clearance differ
            // between sides.
            if (candidate.length() <= MAX_LENGTH && seesTarget(mob, end, target, intercept) && clear(mob, candidate)) {
                return candidate;
            }
        }

        Path navigationPath = mob.m_21573_().m_7864_(BlockPos.m_274446_(intercept), 0);
        if (navigationPath == null) return null;
        List<Vec3> nodes = new ArrayList<>();
        nodes.add(mob.m_20182_());
        boolean canReachTarget = false;
        for (int i = 0; i < navigationPath.m_77398_(); i++) {
            Vec3 node = navigationPath.m_77382_(mob, i);
            // The dash stays on one level: any node more than 0.25 above or below the mob abandons
            // the fallback.
            if (Math.abs(node.f_82480_ - mob.m_20186_()) > 0.25) return null;
            node = new Vec3(node.f_82479_, mob.m_20186_(), node.f_82481_);
            // Drops nodes within about 0.03 blocks of the previous one, including a first node on
            // the mob's own position.
            if (nodes.get(nodes.size() - 1).m_82557_(node) < 0.001) continue;
            nodes.add(node);
            // Nodes after the first one within 2.6 blocks of the intercept that also sees the
            // target are never used.
            if (node.m_82557_(intercept) <= 2.6 * 2.6 && seesTarget(mob, node, target, intercept)) {
                canReachTarget = true;
                break;
            }
        }
        if (!canReachTarget) return null;

        List<Vec3> waypoints = new ArrayList<>();
        waypoints.add(mob.m_20182_());
        // Greedy shortcutting: from the current node it steps back from the last node until a
        // straight segment is clear. For example, if 0 to 5 is blocked but 0 to 3 is clear, node 3
        // is added and the search resumes from 3.
        for (int node = 0; node < nodes.size() - 1;) {
            int reachable = nodes.size() - 1;
            while (reachable > node && !clearSegment(mob, nodes.get(node), nodes.get(reachable))) reachable--;
            // Even the next node cannot be reached in a straight line, so no route exists.
            if (reachable == node) return null;
            waypoints.add(nodes.get(reachable));
            node = reachable;
        }

        // preferredSide is only stored here; the polyline sample never reads it.
        DashPath path = new DashPath(waypoints, preferredSide);
        return path.length() <= MAX_LENGTH ? path : null;
    }

    public static boolean safePosition(FingerBearerEntity mob, Vec3 position) {
        if (!mob.m_9236_().m_46805_(BlockPos.m_274446_(position))) return false;
        // Moves the mob's current bounding box by the offset to the candidate point, so the box
        // keeps its size.
        AABB body = mob.m_20191_().m_82383_(position.m_82546_(mob.m_20182_()));
        return mob.m_9236_().m_6857_().m_61935_(body)
                && mob.m_9236_().m_45756_(mob, body)
                && !mob.m_9236_().m_46855_(body)
                && mob.m_9236_().m_186434_(mob, body.m_82386_(0.0, -0.65, 0.0)).iterator().hasNext();
    }

    private static boolean clear(FingerBearerEntity mob, DashPath path) {
        // At least 48 samples, otherwise about one per 0.09 blocks; a 20-block path gives 223.
        // Index 1 onward skips the start, where the mob already stands.
        int samples = Math.max(48, (int) Math.ceil(path.length() * 2.0 / 0.18));
        for (int index = 1; index <= samples; index++) {
            if (!safePosition(mob, path.sample((double) index / samples))) return false;
        }
        return true;
    }

    private static boolean clearSegment(FingerBearerEntity mob, Vec3 from, Vec3 to) {
        // One sample per 0.18 blocks or less, checking both ends; a 1-block segment tests 7
        // points, and a zero-length one tests the same point twice.
        int samples = Math.max(1, (int) Math.ceil(from.m_82554_(to) / 0.18));
        for (int index = 0; index <= samples; index++) {
            if (!safePosition(mob, from.m_165921_(to, (double) index / samples))) return false;
        }
        return true;
    }

    /**
     * The ray runs between the raised points above from and to; block colliders block it, fluids
     * do not, and only a MISS counts as sight.
     */
    private static boolean seesTarget(FingerBearerEntity mob, Vec3 from, LivingEntity target, Vec3 to) {
        return mob.m_9236_().m_45547_(new ClipContext(
                from.m_82520_(0.0, mob.m_20192_(), 0.0),
                to.m_82520_(0.0, target.m_20192_(), 0.0),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                mob)).m_6662_() == HitResult.Type.MISS;
    }
}
