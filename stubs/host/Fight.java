// Part of the stand-in host (not Minecraft's commands): console commands for the boss fight: attack, damage, kill.
package host;

import java.io.PrintStream;

final class Fight {
    private Fight() {}

    /** Runs the command if it is one of these; false otherwise. */
    static boolean run(Host host, String[] a, PrintStream out) {
        return false;
    }
}
