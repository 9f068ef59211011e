// Stand-in for GeckoLib 4's GeoItem (not the real class): members the mod calls.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.util.RenderUtils;

public interface GeoItem extends GeoAnimatable {
    /** Items have no age of their own: the client clock. */
    @Override
    default double getTick(Object itemStack) { return RenderUtils.getCurrentTick(); }
}
