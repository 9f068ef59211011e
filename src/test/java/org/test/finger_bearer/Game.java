/*
 * Starts one game host for the whole test JVM and exposes it to the tests. Each call runs console
 * lines and captures everything they print in one shared byte buffer, returning only the text
 * those lines printed. All output goes through this single buffer. The synchronized helpers
 * therefore serialise console use, so calls from different tests do not mix their output.
 */
package org.test.finger_bearer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import host.Console;
import host.Host;

/** The game booted once per test JVM, as the start does, and driven through its console. */
public final class Game {
    public static final Host HOST;
    private static final ByteArrayOutputStream BYTES = new ByteArrayOutputStream();
    private static final Console CONSOLE;

    static {
        try {
            // If the host fails to start, the failure becomes an ExceptionInInitializerError.
            // Every later use of this class then fails as well, instead of running against a
            // missing host.
            HOST = Host.start();
        } catch (Exception error) {
            throw new ExceptionInInitializerError(error);
        }
        // Autoflush is on, so each printed line reaches the buffer before the helpers read it
        // back.
        CONSOLE = new Console(HOST, new PrintStream(BYTES, true, StandardCharsets.UTF_8));
    }

    private Game() {}

    /** Runs console lines and returns what they printed. */
    public static synchronized String run(String... lines) {
        // Clearing first means the returned text holds only what these lines printed, not output
        // left over from an earlier call.
        BYTES.reset();
        for (String line : lines) CONSOLE.run(line);
        return BYTES.toString(StandardCharsets.UTF_8);
    }

    /** Runs console lines, the last a summon, and returns the id of the entity it summoned. */
    public static int summon(String... lines) {
        // The greedy leading .* makes the last "summoned #N" in the output win. If no such text
        // appears, the whole output is left in place and parseInt throws.
        return Integer.parseInt(run(lines).replaceAll("(?s).*summoned #(\\d+).*", "$1"));
    }

    /**
     * Same capture as run, but for the console's listing of what the mod registered.
     */
    public static synchronized String registered() {
        BYTES.reset();
        CONSOLE.registered();
        return BYTES.toString(StandardCharsets.UTF_8);
    }
}
