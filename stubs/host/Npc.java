// Part of the stand-in host (not Minecraft's commands): console commands for the NPC: interact, key, click, spawn checks.
package host;

import java.io.PrintStream;

final class Npc {
    private Npc() {}

    /** Runs the command if it is one of these; false otherwise. */
    static boolean run(Host host, String[] a, PrintStream out) {
        return false;
    }
}
