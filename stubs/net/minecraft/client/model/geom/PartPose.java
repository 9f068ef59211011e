// Stand-in for Minecraft 1.20.1's PartPose (not the real class): a stored part offset and rotation.
package net.minecraft.client.model.geom;

public final class PartPose {
    public final float x, y, z, xRot, yRot, zRot;

    PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.x = x; this.y = y; this.z = z; this.xRot = xRot; this.yRot = yRot; this.zRot = zRot;
    }

    @Override
    public String toString() { return "PartPose[" + x + ", " + y + ", " + z + " / " + xRot + ", " + yRot + ", " + zRot + "]"; }
}
