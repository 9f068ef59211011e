/*
 * Shared setup for the boss tests. summon lays a floor, places the player and boss by console
 * commands and returns the newest boss. tickUntil advances one tick at a time and gathers the
 * console output for the caller to assert on.
 */
package org.test.finger_bearer.entity;

import java.util.function.BooleanSupplier;

import org.test.finger_bearer.Game;

/** The boss fight as a player sets it up at the console: a stone floor, the boss summoned, ticks until something shows. */
final class Bosses {
    private Bosses() {}

    /** A floor built with fill, the player at the origin, and the boss summoned x blocks east of it; watched. */
    static FingerBearerEntity summon(double x) {
        // The stone floor at y −1 runs from −60 to 60, so a boss summoned up to 60 blocks out
        // still stands on it.
        Game.run("fill -60 -1 -60 60 -1 60 stone", "tp 0.5 0 0.5", "summon finger_bearer " + x + " 0 0.5");
        // Entity ids rise as entities are created, so the highest-id boss is the one just
        // summoned, even if bosses from earlier tests remain.
        FingerBearerEntity boss = (FingerBearerEntity) Game.HOST.serverEntities().stream().filter(e -> e instanceof FingerBearerEntity)
                .max(java.util.Comparator.comparingInt(e -> e.m_19879_())).orElseThrow();
        Game.run("watch " + boss.m_19879_());
        return boss;
    }

    /** Ticks one at a time until the condition holds (or max ticks); returns what the console printed. */
    static String tickUntil(int max, BooleanSupplier until) {
        StringBuilder out = new StringBuilder();
        // The condition is checked before each tick, so one already true gives an empty string and
        // no tick. Reaching max returns quietly and leaves the failure to the caller's assertion.
        for (int i = 0; i < max && !until.getAsBoolean(); i++) out.append(Game.run("tick"));
        return out.toString();
    }
}
