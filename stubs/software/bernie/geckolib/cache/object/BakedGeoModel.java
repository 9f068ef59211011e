// Stand-in for GeckoLib 4's BakedGeoModel (not the real class): the bone tree read from a geo file.
package software.bernie.geckolib.cache.object;

import java.util.List;

/**
 * Holds only the top-level bones in this stub; GeckoLib's record also carries the model's
 * properties.
 */
public record BakedGeoModel(List<GeoBone> topLevelBones) {}
