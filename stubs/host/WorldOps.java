// Part of the stand-in host (not Minecraft's commands): console commands for the world: break, explode, place structure, reload.
package host;

import java.io.PrintStream;

final class WorldOps {
    private WorldOps() {}

    /** Runs the command if it is one of these; false otherwise. */
    static boolean run(Host host, String[] a, PrintStream out) {
        return false;
    }
}
