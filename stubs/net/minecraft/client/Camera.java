// Stand-in for Minecraft 1.20.1's Camera (not the real class): a position and an orientation.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Setup here is always first person at the eyes; the real one also handles third-person views.
 */
public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    private float xRot;
    private float yRot;

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** rotation: yaw about Y (negated), then pitch about X */
    public Quaternionf m_253121_() { return rotation; }

    /** host: at an entity's eyes, looking its way, first person */
    public void setup(Entity entity, float partialTick) {
        set(entity.m_20318_(partialTick).m_82520_(0.0D, entity.m_20192_(), 0.0D), entity.m_146908_(), entity.m_146909_());
    }

    /** host: place and turn the camera (degrees) */
    public void set(Vec3 position, float yRot, float xRot) {
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180.0F), xRot * ((float) Math.PI / 180.0F), 0.0F);
    }

    public float yRot() { return yRot; }
    public float xRot() { return xRot; }
}
