/*
 * Builds a Face, a center point and forward vector, from a head transform matrix or from a
 * horizontal angle; eye combines them with a distance.
 */
package org.test.finger_bearer.arena;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

public final class ArenaFaceCamera {
    private ArenaFaceCamera() {
    }

    public record Face(Vec3 center, Vec3 forward) {
        public Vec3 eye(double distance) {
            return this.center.m_82549_(this.forward.m_82490_(distance));
        }
    }

    public static Face fromHead(Matrix4fc head, Vec3 feet) {
        Vector3f eyes = head.transformPosition(new Vector3f(-0.025F, 0.24375F, -0.21875F));
        // transformDirection ignores the matrix translation, and normalize keeps forward at unit
        // length even if the head matrix scales.
        Vector3f facing = head.transformDirection(new Vector3f(0.0F, 0.0F, -1.0F)).normalize();
        return new Face(feet.m_82520_(eyes.x, eyes.y, eyes.z), new Vec3(facing.x, facing.y, facing.z));
    }

    public static Face fallback(Vec3 feet, double frontAngle) {
        // Cosine and sine of one angle give a unit horizontal forward; angle 0 faces +X.
        return new Face(feet.m_82520_(0, 1.50, 0), new Vec3(Math.cos(frontAngle), 0, Math.sin(frontAngle)));
    }
}
