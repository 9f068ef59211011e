/*
 * Converts between the arena's local layout coordinates and world coordinates for one origin and
 * quarter-turn rotation, for block positions and for points. Each geometry query converts world
 * input to local and tests fixed local ranges; the queries that list blocks return world
 * positions. The hull polygon is read once from the layout resource at class load and shared by
 * every frame.
 */
package org.test.finger_bearer.arena;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record ArenaFrame(BlockPos origin, Rotation rotation) {
    public static final Vec3 CENTER = new Vec3(122.5, 9.0, 113.5);
    public static final Vec3 BULB = new Vec3(123.0, 26.0, 113.0);
    private static final List<Vec3> HULL = new ArrayList<>();

    static {
        try (InputStream stream = ArenaFrame.class.getResourceAsStream("/data/finger_bearer/arena/layout.json")) {
            var layout = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            for (var point : layout.getAsJsonArray("hull")) {
                // Points are shifted by 6 on both horizontal axes; height is zeroed because the
                // edge test reads only the horizontal components.
                HULL.add(new Vec3(point.getAsJsonArray().get(0).getAsDouble() + 6.0, 0, point.getAsJsonArray().get(1).getAsDouble() + 6.0));
            }
        } catch (Exception error) {
            throw new ExceptionInInitializerError(error);
        }
    }

    public BlockPos world(BlockPos local) {
        return origin.m_121955_(StructureTemplate.m_74593_(local, Mirror.NONE, rotation, BlockPos.f_121853_));
    }

    public BlockPos local(BlockPos world) {
        return StructureTemplate.m_74593_(world.m_121996_(origin), Mirror.NONE, inverse(), BlockPos.f_121853_);
    }

    public Vec3 world(Vec3 local) {
        return Vec3.m_82528_(origin).m_82549_(rotate(local.m_82492_(0.5, 0, 0.5), rotation).m_82520_(0.5, 0, 0.5));
    }

    public Vec3 local(Vec3 world) {
        return rotate(world.m_82546_(Vec3.m_82528_(origin)).m_82492_(0.5, 0, 0.5), inverse()).m_82520_(0.5, 0, 0.5);
    }

    /**
     * The two quarter turns swap with each other; NONE and CLOCKWISE_180 are their own inverses.
     */
    private Rotation inverse() {
        return rotation == Rotation.CLOCKWISE_90 ? Rotation.COUNTERCLOCKWISE_90 : rotation == Rotation.COUNTERCLOCKWISE_90 ? Rotation.CLOCKWISE_90 : rotation;
    }

    /**
     * Turns about the vertical axis and keeps the middle component: CLOCKWISE_90 sends (1, 0, 0)
     * to (0, 0, 1), and COUNTERCLOCKWISE_90 sends it back.
     */
    private static Vec3 rotate(Vec3 vec, Rotation rotation) {
        return switch (rotation) {
            case CLOCKWISE_90 -> new Vec3(-vec.f_82481_, vec.f_82480_, vec.f_82479_);
            case CLOCKWISE_180 -> new Vec3(-vec.f_82479_, vec.f_82480_, -vec.f_82481_);
            case COUNTERCLOCKWISE_90 -> new Vec3(vec.f_82481_, vec.f_82480_, -vec.f_82479_);
            default -> vec;
        };
    }

    public boolean contains(Vec3 world) {
        var vec = local(world);
        // The box test on local coordinates runs first, so the hull loop runs only for points
        // inside the box.
        if (vec.f_82479_ <= 46.5 || vec.f_82479_ >= 186.5 || vec.f_82480_ < 8.5 || vec.f_82480_ > 40.0) return false;
        // Inside only if the point lies on the inner side of every hull edge.
        for (int index = 0; index < HULL.size(); index++) {
            var first = HULL.get(index);
            var second = HULL.get((index + 1) % HULL.size());
            // A negative cross product puts the point outside, so vertices must wind with the
            // interior on the non-negative side, and a point on an edge counts as inside. Edge
            // (0,0)→(10,0) with point (5,3) gives 10·3 − 0·5 = 30 and passes. With an empty hull,
            // the box test alone decides.
            if ((second.f_82479_ - first.f_82479_) * (vec.f_82481_ - first.f_82481_) - (second.f_82481_ - first.f_82481_) * (vec.f_82479_ - first.f_82479_) < 0.0) return false;
        }
        return true;
    }

    public AABB bounds() {
        var first = world(new Vec3(0, 0, 0));
        var second = world(new Vec3(211, 46, 216));
        // Both corners are mapped to world and reordered per axis, since a rotation can make the
        // far corner the smaller coordinate; the vertical span, 46 tall, comes from origin because
        // rotation leaves height unchanged.
        return new AABB(Math.min(first.f_82479_, second.f_82479_), origin.m_123342_(), Math.min(first.f_82481_, second.f_82481_), Math.max(first.f_82479_, second.f_82479_), origin.m_123342_() + 46, Math.max(first.f_82481_, second.f_82481_));
    }

    public List<BlockPos> doors() {
        var positions = new ArrayList<BlockPos>();
        for (int y = 9; y <= 34; y++) {
            for (int z = 110; z <= 140; z++) {
                // This gives a ragged inner edge: x ends at 51 to 53 depending on sealNoise, and
                // the far seal starts at 181 to 183.
                for (int x = 44; x <= 51 + sealNoise(y, z) % 3; x++) positions.add(world(new BlockPos(x, y, z)));
            }
            for (int z = 106; z <= 134; z++) {
                for (int x = 183 - sealNoise(y, z) % 3; x <= 190; x++) positions.add(world(new BlockPos(x, y, z)));
            }
        }
        return positions;
    }

    private static int sealNoise(int y, int z) {
        // floorMod keeps the result in 0..96 even when the XOR of overflowing products is
        // negative; the integer divisions hold it constant over bands 2 high and 3 wide.
        return Math.floorMod((y / 2) * 7349 ^ (z / 3) * 9151, 97);
    }

    public boolean nearSeal(Vec3 world, double radius) {
        var vec = local(world);
        // The upper bounds sit one past the largest door blocks, so radius 0 covers each block's
        // full extent; the lower bounds equal the smallest door coordinates.
        return vec.f_82480_ >= 9.0 - radius && vec.f_82480_ <= 35.0 + radius && (vec.f_82479_ >= 44.0 - radius && vec.f_82479_ <= 54.0 + radius && vec.f_82481_ >= 110.0 - radius && vec.f_82481_ <= 141.0 + radius || vec.f_82479_ >= 181.0 - radius && vec.f_82479_ <= 191.0 + radius && vec.f_82481_ >= 106.0 - radius && vec.f_82481_ <= 135.0 + radius);
    }

    public BlockState sealRock(BlockPos world) {
        var vec = local(Vec3.m_82512_(world));
        // Cells of 3×2×3 share a variant in 0..112; 0 and 1 give ores, then variant % 12 of 0-5
        // gives deepslate, 6-9 cobbled and 10-11 cracked bricks.
        int variant = Math.floorMod((int) vec.f_82479_ / 3 * 2389 ^ (int) vec.f_82480_ / 2 * 7793 ^ (int) vec.f_82481_ / 3 * 4813, 113);
        if (variant == 0) return ArenaMaterials.COAL_ORE.get().m_49966_();
        if (variant == 1) return ArenaMaterials.IRON_ORE.get().m_49966_();
        if (variant % 12 < 6) return ArenaMaterials.DEEPSLATE.get().m_49966_();
        if (variant % 12 < 10) return ArenaMaterials.COBBLED_DEEPSLATE.get().m_49966_();
        return ArenaMaterials.CRACKED_DEEPSLATE_BRICKS.get().m_49966_();
    }

    public List<BlockPos> bulb() {
        var positions = new ArrayList<BlockPos>();
        // 8 × 6 × 11 = 528 positions.
        for (int x = 119; x <= 126; x++) for (int y = 26; y <= 31; y++) for (int z = 108; z <= 118; z++) positions.add(world(new BlockPos(x, y, z)));
        return positions;
    }
}
