// Stand-in for Minecraft 1.20.1's Node (not the real class): a cell of a path.
package net.minecraft.world.level.pathfinder;

public class Node {
    /** x */
    public final int f_77271_;
    /** y */
    public final int f_77272_;
    /** z */
    public final int f_77273_;

    public Node(int x, int y, int z) { this.f_77271_ = x; this.f_77272_ = y; this.f_77273_ = z; }
}
