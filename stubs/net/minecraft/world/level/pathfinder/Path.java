// Stand-in for Minecraft 1.20.1's Path (not the real class): members the mod calls.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final List<Node> nodes;
    private final boolean reached;

    /**
     * Node positions always add 0.5 here; the game adds (int)(entity width + 1) * 0.5.
     */
    public Path(List<Node> nodes, BlockPos target, boolean reached) { this.nodes = List.copyOf(nodes); this.reached = reached; }

    /** getNodeCount */
    public int m_77398_() { return nodes.size(); }
    /** getEntityPosAtNode: the node's cell centre at its floor. */
    public Vec3 m_77382_(Entity entity, int index) { Node n = nodes.get(index); return new Vec3(n.f_77271_ + 0.5, n.f_77272_, n.f_77273_ + 0.5); }
    /** canReach */
    public boolean m_77403_() { return reached; }
}
