// Part of the stand-in host (not Minecraft's commands): console commands for one rendered frame: render.
package host;

import java.io.PrintStream;

final class Frame {
    private Frame() {}

    /** Runs the command if it is one of these; false otherwise. */
    static boolean run(Host host, String[] a, PrintStream out) {
        return false;
    }
}
