// Stand-in for Minecraft 1.20.1's LevelReader (not the real interface): members the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Brightness ignores block light here and treats any roofed cell as dark, unlike Minecraft, which
 * reads both light layers from its light engine.
 */
public interface LevelReader extends BlockGetter {
    /** hasChunk(chunkX, chunkZ) */
    boolean m_7232_(int chunkX, int chunkZ);
    /** getWorldBorder */
    WorldBorder m_6857_();

    /** hasChunkAt (isLoaded) */
    default boolean m_46805_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** getHeight(type, x, z): one above the highest non-air cell of the column (all heightmap types alike). */
    default int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        return m_141937_();
    }
    /** getHeightmapPos */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }
    /** canSeeSky: nothing but air above. */
    default boolean m_45527_(BlockPos pos) { return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()); }
    /** getMaxLocalRawBrightness(pos, skyDarken): sky light only, 15 under open sky, else 0. */
    default int m_45524_(BlockPos pos, int skyDarken) { return m_45527_(pos) ? Math.max(0, 15 - skyDarken) : 0; }

    /** getBlockCollisions: the non-empty collision cells the box touches, as world-space boxes. */
    default Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        // Any non-empty shape becomes the full cube here, and only the cells the box spans are
        // checked, unlike Minecraft, which uses each block's real shape and looks one cell further
        // for shapes that reach out, such as fences.
        List<VoxelShape> shapes = new ArrayList<>();
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.ceil(box.f_82291_);
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.ceil(box.f_82292_);
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.ceil(box.f_82293_);
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) for (int z = z0; z < z1; z++) {
            BlockPos cell = new BlockPos(x, y, z);
            if (!m_8055_(cell).m_60812_(this, cell).m_83281_()) shapes.add(new VoxelShape(List.of(new AABB(x, y, z, x + 1, y + 1, z + 1))));
        }
        return shapes;
    }
    /** noCollision: no block collision inside the box (no stand-in entity is solid). */
    default boolean m_45756_(Entity entity, AABB box) { return !m_186434_(entity, box).iterator().hasNext(); }
    /** containsAnyLiquid */
    default boolean m_46855_(AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++)
                    if (!m_6425_(new BlockPos(x, y, z)).m_76178_()) return true;
        return false;
    }
}
