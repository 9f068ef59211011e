// Stand-in for Minecraft 1.20.1's ClipContext (not the real class): members the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;

    /**
     * The entity is ignored here, unlike Minecraft, which builds the collision context from it.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid;
    }

    public Vec3 from() { return from; }
    public Vec3 to() { return to; }
    public Block block() { return block; }
    public Fluid fluid() { return fluid; }

    /** Which shape of a block stops the ray. */
    public enum Block { COLLIDER, OUTLINE }
    /** Which fluids stop the ray. */
    public enum Fluid { NONE }
}
