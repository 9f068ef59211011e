// Stand-in for GeckoLib 4's GeckoLib (not the real class): members the mod calls.
package software.bernie.geckolib;

/**
 * Does nothing in this stub, unlike GeckoLib's initialize, which does the library's one-time
 * setup.
 */
public final class GeckoLib {
    private GeckoLib() {}

    public static synchronized void initialize() { }
}
