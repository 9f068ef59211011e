// Stand-in for Minecraft 1.20.1's EntityDimensions (not the real class): an entity's width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps width and height but drops the constructor's fixed flag, which the game's class stores.
 */
public class EntityDimensions {
    public final float f_20377_, f_20378_; // width, height

    public EntityDimensions(float width, float height, boolean fixed) { f_20377_ = width; f_20378_ = height; }

    /** scalable */
    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }
    /** makeBoundingBox: feet at the centre of the bottom face */
    public AABB m_20393_(Vec3 pos) {
        double half = f_20377_ / 2.0D;
        return new AABB(pos.f_82479_ - half, pos.f_82480_, pos.f_82481_ - half, pos.f_82479_ + half, pos.f_82480_ + f_20378_, pos.f_82481_ + half);
    }
}
