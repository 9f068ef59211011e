// Stand-in for Forge 47's FMLEnvironment (not the real class): this stand-in host is the client dist.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * This is fixed to CLIENT, whereas Forge sets it for each launch.
     */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
