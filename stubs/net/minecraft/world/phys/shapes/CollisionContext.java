// Stand-in for Minecraft 1.20.1's CollisionContext (not the real class): passed to shape queries.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() { return Empty.INSTANCE; }

    enum Empty implements CollisionContext { INSTANCE }
}
