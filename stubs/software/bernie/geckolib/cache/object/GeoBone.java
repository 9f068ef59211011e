// Stand-in for GeckoLib 4's GeoBone (not the real class): a bone's pose, pivot, cubes and children.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.state.BoneSnapshot;

/** Pivot and position in model pixels, rotation in radians. */
public class GeoBone implements CoreGeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private float pivotX, pivotY, pivotZ;
    private float rotX, rotY, rotZ;
    private float posX, posY, posZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    /**
     * Nothing sets these in this stub, so isHidden and isHidingChildren always read false;
     * GeckoLib's GeoBone has setters for both.
     */
    private boolean hidden, childrenHidden;
    private BoneSnapshot initialSnapshot;

    /**
     * The parent argument is dropped in this stub; GeckoLib's GeoBone keeps it and hands it back
     * from getParent.
     */
    public GeoBone(@Nullable GeoBone parent, String name) {
        this.name = name;
    }

    @Override public String getName() { return name; }
    public List<GeoBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }

    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    public void updatePivot(float x, float y, float z) { pivotX = x; pivotY = y; pivotZ = z; }

    @Override public float getRotX() { return rotX; }
    @Override public float getRotY() { return rotY; }
    @Override public float getRotZ() { return rotZ; }
    @Override public void setRotX(float value) { rotX = value; }
    @Override public void setRotY(float value) { rotY = value; }
    @Override public void setRotZ(float value) { rotZ = value; }

    @Override public float getPosX() { return posX; }
    @Override public float getPosY() { return posY; }
    @Override public float getPosZ() { return posZ; }
    public void setPosX(float value) { posX = value; }
    public void setPosY(float value) { posY = value; }
    public void setPosZ(float value) { posZ = value; }

    @Override public float getScaleX() { return scaleX; }
    @Override public float getScaleY() { return scaleY; }
    @Override public float getScaleZ() { return scaleZ; }
    public void setScaleX(float value) { scaleX = value; }
    public void setScaleY(float value) { scaleY = value; }
    public void setScaleZ(float value) { scaleZ = value; }

    public boolean isHidden() { return hidden; }
    public boolean isHidingChildren() { return childrenHidden; }

    /** Records the current pose as the rest pose. */
    public void saveInitialSnapshot() { initialSnapshot = new BoneSnapshot(this); }

    @Override
    public BoneSnapshot getInitialSnapshot() {
        if (initialSnapshot == null) saveInitialSnapshot();
        return initialSnapshot;
    }

    /** Puts the bone back in its rest pose. */
    public void resetToInitialPose() {
        BoneSnapshot rest = getInitialSnapshot();
        rotX = rest.getRotX(); rotY = rest.getRotY(); rotZ = rest.getRotZ();
        posX = rest.getPosX(); posY = rest.getPosY(); posZ = rest.getPosZ();
        scaleX = rest.getScaleX(); scaleY = rest.getScaleY(); scaleZ = rest.getScaleZ();
    }
}
