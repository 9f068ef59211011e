// Stand-in for GeckoLib 4's CoreGeoBone (not the real class): members the mod calls.
package software.bernie.geckolib.core.animatable.model;

import software.bernie.geckolib.core.state.BoneSnapshot;

public interface CoreGeoBone {
    String getName();

    float getRotX();
    float getRotY();
    float getRotZ();
    void setRotX(float value);
    void setRotY(float value);
    void setRotZ(float value);

    float getPosX();
    float getPosY();
    float getPosZ();

    float getScaleX();
    float getScaleY();
    float getScaleZ();

    /** The rest pose from the model file. */
    BoneSnapshot getInitialSnapshot();
}
