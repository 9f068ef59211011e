// Stand-in for GeckoLib 4's GeoCube (not the real class): one box of a bone, in model pixels (X mirrored from the file).
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

/** from: min corner; size; pivot and rotation (radians) of the cube's own turn; inflate grows every side. */
public record GeoCube(Vector3f from, Vector3f size, Vector3f pivot, Vector3f rotation, float inflate) {}
