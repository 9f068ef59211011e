// Stand-in for GeckoLib 4's GeoEntity (not the real class): members the mod calls.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /** The entity's age in ticks (f_19797_ tickCount). */
    @Override
    default double getTick(Object entity) { return ((Entity) entity).f_19797_; }
}
