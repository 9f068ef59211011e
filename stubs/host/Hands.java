// Part of the stand-in host (not Minecraft's commands): console commands for items in hand: use.
package host;

import java.io.PrintStream;

final class Hands {
    private Hands() {}

    /** Runs the command if it is one of these; false otherwise. */
    static boolean run(Host host, String[] a, PrintStream out) {
        return false;
    }
}
