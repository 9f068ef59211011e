// Stand-in for GeckoLib 4's BoneSnapshot (not the real class): a copy of a bone's pose.
package software.bernie.geckolib.core.state;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class BoneSnapshot {
    /**
     * Fixed once made in this stub; GeckoLib's snapshot has update methods and also tracks when
     * each kind of animation started.
     */
    private final float rotX, rotY, rotZ, posX, posY, posZ, scaleX, scaleY, scaleZ;

    public BoneSnapshot(CoreGeoBone bone) {
        this.rotX = bone.getRotX(); this.rotY = bone.getRotY(); this.rotZ = bone.getRotZ();
        this.posX = bone.getPosX(); this.posY = bone.getPosY(); this.posZ = bone.getPosZ();
        this.scaleX = bone.getScaleX(); this.scaleY = bone.getScaleY(); this.scaleZ = bone.getScaleZ();
    }

    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }
}
