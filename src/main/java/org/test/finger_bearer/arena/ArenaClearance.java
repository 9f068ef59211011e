/*
 * Keeps the arena's exterior corridors open. Column spans are read once from a bundled JSON file.
 * At class load they become a per-column bit set of heights that covers each span plus a two-block
 * buffer. replaceCorridorOres uses those bits for one chunk to swap ore blocks for
 * Blocks.f_152550_. prepareArrival fills the spans themselves with the arena's space material in
 * chunks the caller keeps.
 */
package org.test.finger_bearer.arena;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;

import org.test.finger_bearer.Finger_bearer;

public final class ArenaClearance {
    private static final int WIDTH = ArenaLayout.TILES_X * ArenaLayout.TILE_SIZE;
    private static final int DEPTH = ArenaLayout.TILES_Z * ArenaLayout.TILE_SIZE;
    private static final int ORE_BUFFER = 2;
    /**
     * SPANS must be declared before ORE_BUFFER_COLUMNS, because static fields initialise in order
     * and buildOreBuffer reads SPANS.
     */
    private static final List<Span> SPANS = loadSpans();
    private static final BitSet[] ORE_BUFFER_COLUMNS = buildOreBuffer();

    private record Span(int x, int z, int minY, int maxY) {
    }

    private ArenaClearance() {
    }

    /**
     * Each JSON element is a four-number array read as x, z, minY and maxY in layout-local
     * coordinates. A missing resource makes the reader constructor throw on the null stream. That
     * error, or any parse error, becomes an ExceptionInInitializerError, so the class fails to
     * load.
     */
    private static List<Span> loadSpans() {
        String path = "/data/" + Finger_bearer.MODID + "/arena/exterior_clearance.json";
        List<Span> result = new ArrayList<>();
        try (InputStream input = ArenaClearance.class.getResourceAsStream(path)) {
            for (var element : JsonParser.parseReader(
                    new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonArray span = element.getAsJsonArray();
                result.add(new Span(span.get(0).getAsInt(), span.get(1).getAsInt(),
                    span.get(2).getAsInt(), span.get(3).getAsInt()));
            }
        } catch (Exception exception) {
            throw new ExceptionInInitializerError(exception);
        }
        return List.copyOf(result);
    }

    private static BitSet[] buildOreBuffer() {
        // There is one slot per layout column, indexed z * WIDTH + x. A slot stays null where no
        // span's buffer reaches, which lets replaceCorridorOres skip it.
        BitSet[] columns = new BitSet[WIDTH * DEPTH];
        for (Span span : SPANS) {
            // The loops cover every offset whose |dx| + |dz| + |dy| is at most ORE_BUFFER. For a
            // span with minY 10 and maxY 12, its own column gets bits 8 to 14, a column one step
            // away gets 9 to 13, and a column two steps away gets 10 to 12. Heights are clamped to
            // 0 and HEIGHT, and overlapping spans simply union.
            for (int dx = -ORE_BUFFER; dx <= ORE_BUFFER; dx++) {
                int radius = ORE_BUFFER - Math.abs(dx);
                for (int dz = -radius; dz <= radius; dz++) {
                    int x = span.x() + dx;
                    int z = span.z() + dz;
                    if (!withinLayout(x, z)) continue;
                    int yRadius = radius - Math.abs(dz);
                    int index = z * WIDTH + x;
                    if (columns[index] == null) columns[index] = new BitSet(ArenaLayout.HEIGHT);
                    columns[index].set(Math.max(0, span.minY() - yRadius),
                        Math.min(ArenaLayout.HEIGHT, span.maxY() + yRadius + 1));
                }
            }
        }
        return columns;
    }

    private static boolean withinLayout(int x, int z) {
        return x >= 0 && x < WIDTH && z >= 0 && z < DEPTH;
    }

    static void replaceCorridorOres(LevelAccessor level, ArenaFrame frame, ChunkPos chunk) {
        BlockPos.MutableBlockPos world = new BlockPos.MutableBlockPos();
        for (int z = chunk.m_45605_(); z <= chunk.m_45609_(); z++) {
            for (int x = chunk.m_45604_(); x <= chunk.m_45608_(); x++) {
                // Only the local x and z of the mapped column are used; the y bits are added to
                // the frame origin's height.
                BlockPos local = frame.local(world.m_122178_(x, frame.origin().m_123342_(), z));
                if (!withinLayout(local.m_123341_(), local.m_123343_())) continue;
                BitSet column = ORE_BUFFER_COLUMNS[local.m_123343_() * WIDTH + local.m_123341_()];
                if (column == null) continue;
                for (int y = column.nextSetBit(0); y >= 0; y = column.nextSetBit(y + 1)) {
                    world.m_142448_(frame.origin().m_123342_() + y);
                    if (level.m_151570_(world)) continue;
                    BlockState state = level.m_8055_(world);
                    if (state.m_204336_(Tags.Blocks.ORES)
                            && !ProtectedArenaMaterial.isProtected(state) && !state.m_155947_()) level.m_7731_(world, Blocks.f_152550_.m_49966_(), 2);
                }
            }
        }
    }

    public static void prepareArrival(ServerLevel level, ArenaFrame frame, Set<ChunkPos> retainedChunks) {
        for (Span span : SPANS) {
            BlockPos base = frame.world(new BlockPos(span.x(), span.minY(), span.z()));
            // Only the span's base cell is checked against retainedChunks; the cells above are
            // base raised in world y, so they share its chunk.
            if (!retainedChunks.contains(new ChunkPos(base))) continue;
            for (int y = span.minY(); y <= span.maxY(); y++) {
                BlockPos world = base.m_6630_(y - span.minY());
                if (!ProtectedArenaMaterial.isProtected(level.m_8055_(world))) ArenaEdits.set(level, world, ArenaMaterials.SPACE.get().m_49966_());
            }
        }
    }
}
