/*
 * Reads the arena layout resource once at class load into constants: tile counts, height,
 * clearance cell count and spawn position, alongside fixed vertical limits and a 16-block tile
 * size.
 */
package org.test.finger_bearer.arena;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public final class ArenaLayout {
    public static final int TILES_X;
    public static final int TILES_Z;
    public static final int HEIGHT;
    public static final int CLEARANCE_CELLS;
    public static final BlockPos SPAWN;
    public static final int MIN_Y = -60;
    /**
     * Evaluates to -52, eight blocks above MIN_Y.
     */
    public static final int MAX_Y = MIN_Y + 8;
    public static final int TILE_SIZE = 16;

    static {
        JsonObject json;
        try (InputStream stream = ArenaLayout.class.getResourceAsStream("/data/finger_bearer/arena/layout.json")) {
            // getResourceAsStream returns null for a missing resource; this check, like any parse
            // or missing-key error, surfaces as ExceptionInInitializerError, so the class becomes
            // unusable.
            if (stream == null) throw new IllegalStateException("Missing arena layout");
            json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            TILES_X = json.get("tilesX").getAsInt();
            TILES_Z = json.get("tilesZ").getAsInt();
            // HEIGHT is the second entry of the size array.
            HEIGHT = json.getAsJsonArray("size").get(1).getAsInt();
            CLEARANCE_CELLS = json.get("protectedClearanceCells").getAsInt();
            var spawn = json.getAsJsonObject("spawn");
            SPAWN = new BlockPos(spawn.get("x").getAsInt(), spawn.get("y").getAsInt(), spawn.get("z").getAsInt());
        } catch (Exception error) {
            throw new ExceptionInInitializerError(error);
        }
    }

    private ArenaLayout() {
    }
}
