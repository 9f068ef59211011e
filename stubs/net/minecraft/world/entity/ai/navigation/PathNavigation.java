// Stand-in for Minecraft 1.20.1's PathNavigation (not the real class): straight-line paths followed through the move control.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Farthest a path may reach, in blocks. */
    private static final double MAX_RANGE = 128.0;
    protected final Mob mob;
    @Nullable protected Path path;
    protected double speedModifier;
    private int nextNode;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }

    /** createPath(pos, accuracy): a straight line of nodes, one per block, from the mob to pos; null past 128 blocks. */
    @Nullable
    public Path m_7864_(BlockPos target, int accuracy) {
        // The game searches paths around obstacles; this lays rounded block nodes on a straight
        // line, through walls too.
        BlockPos start = BlockPos.m_274446_(mob.m_20182_());
        double dx = target.m_123341_() - start.m_123341_(), dy = target.m_123342_() - start.m_123342_(), dz = target.m_123343_() - start.m_123343_();
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A fixed 128-block cap here; the game bounds the search by the mob's follow range.
        if (length > MAX_RANGE) return null;
        int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)))));
        List<Node> nodes = new ArrayList<>();
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            nodes.add(new Node((int) Math.round(start.m_123341_() + dx * t), (int) Math.round(start.m_123342_() + dy * t),
                    (int) Math.round(start.m_123343_() + dz * t)));
        }
        return new Path(nodes, target, true);
    }

    /** createPath(entity, accuracy) */
    @Nullable
    public Path m_6570_(Entity entity, int accuracy) { return m_7864_(entity.m_20183_(), accuracy); }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_7864_(BlockPos.m_274446_(new Vec3(x, y, z)), 1), speed);
    }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity entity, double speed) { return m_26536_(m_6570_(entity, 1), speed); }

    /** moveTo(path, speed): follows the path; false for a null or empty one. */
    public boolean m_26536_(@Nullable Path path, double speed) {
        if (path == null || path.m_77398_() == 0) { this.path = null; return false; }
        this.path = path; speedModifier = speed; nextNode = 0;
        return true;
    }

    /** isDone */
    public boolean m_26571_() { return path == null || nextNode >= path.m_77398_(); }

    /** stop */
    public void m_26573_() { path = null; }

    /** tick: skips reached nodes and steers the move control to the next one. */
    public void m_7638_() {
        if (m_26571_()) return;
        Vec3 pos = mob.m_20182_();
        while (nextNode < path.m_77398_()) {
            Vec3 node = path.m_77382_(mob, nextNode);
            double hx = node.f_82479_ - pos.f_82479_, hz = node.f_82481_ - pos.f_82481_;
            // The 0.5-block reach is fixed here; the game derives waypoint reach from the mob's
            // width.
            if (hx * hx + hz * hz > 0.25 || Math.abs(node.f_82480_ - pos.f_82480_) > 1.0) break;
            nextNode++;
        }
        if (m_26571_()) { path = null; return; }
        Vec3 node = path.m_77382_(mob, nextNode);
        mob.m_21566_().m_6849_(node.f_82479_, node.f_82480_, node.f_82481_, speedModifier);
    }
}
