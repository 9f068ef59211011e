// Stand-in for Minecraft 1.20.1's StructureTemplate (not the real class): a block layout placed by pieces.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    /** transform: mirror, then rotate about the pivot (clockwise 90 sends x, z to -z, x about it) */
    public static BlockPos m_74593_(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (mirror == Mirror.LEFT_RIGHT) z = -z;
        else if (mirror == Mirror.FRONT_BACK) x = -x;
        int px = pivot.m_123341_(), pz = pivot.m_123343_(), dx = x - px, dz = z - pz;
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(px - dz, y, pz + dx);
            case CLOCKWISE_180 -> new BlockPos(px - dx, y, pz - dz);
            case COUNTERCLOCKWISE_90 -> new BlockPos(px + dz, y, pz - dx);
            default -> new BlockPos(x, y, z);
        };
    }

    /** getBoundingBox: the placed box of the template's cells at pos (one cell when the size is zero) */
    public BoundingBox m_74633_(StructurePlaceSettings settings, BlockPos pos) {
        BlockPos far = new BlockPos(Math.max(0, size.m_123341_() - 1), Math.max(0, size.m_123342_() - 1), Math.max(0, size.m_123343_() - 1));
        BlockPos a = m_74593_(BlockPos.f_121853_, settings.m_74401_(), settings.m_74404_(), BlockPos.f_121853_);
        BlockPos b = m_74593_(far, settings.m_74401_(), settings.m_74404_(), BlockPos.f_121853_);
        return BoundingBox.m_162375_(a.m_121955_(pos), b.m_121955_(pos));
    }

    /**
     * placeInWorld: each cell is moved by the settings' mirror and rotation (about local zero) to pos,
     * kept only inside the settings' box, run through the processors, then set with the flags.
     * States are set as stored (not turned with the rotation). False when there is nothing to place.
     */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        // The game also returns false when any size axis is below one, while this stub checks only
        // for an empty block list.
        if (blocks.isEmpty()) return false;
        BoundingBox box = settings.m_74408_();
        for (StructureBlockInfo original : blocks) {
            // The game turns cells about the settings' rotation pivot, while this stub always
            // turns them about local zero and passes the pivot argument only to the processors.
            BlockPos at = m_74593_(original.f_74675_(), settings.m_74401_(), settings.m_74404_(), BlockPos.f_121853_).m_121955_(pos);
            if (box != null && !box.m_71051_(at)) continue;
            StructureBlockInfo placed = new StructureBlockInfo(at, original.f_74676_(), original.f_74677_());
            for (StructureProcessor processor : settings.m_74411_()) {
                placed = processor.m_7382_(level, pos, pivot, original, placed, settings);
                if (placed == null) break;
            }
            // The stub never applies the cell's block-entity data here, while the game loads it
            // into the placed block entity.
            if (placed != null) level.m_7731_(placed.f_74675_(), placed.f_74676_(), flags);
        }
        return true;
    }

    /** load: "size" [x, y, z], "palette" of block states, "blocks" of {pos [x, y, z], state index, nbt?} */
    public void m_74638_(HolderGetter<Block> blockLookup, CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.m_128437_("size", 3);
        size = sizeTag.size() == 3 ? new Vec3i(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2)) : new Vec3i(0, 0, 0);
        ListTag paletteTag = tag.m_128437_("palette", 10);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(NbtUtils.m_247651_(blockLookup, paletteTag.m_128728_(i)));
        ListTag blockTags = tag.m_128437_("blocks", 10);
        for (int i = 0; i < blockTags.size(); i++) {
            CompoundTag entry = blockTags.m_128728_(i);
            ListTag p = entry.m_128437_("pos", 3);
            int state = entry.m_128451_("state");
            if (p.size() != 3 || state < 0 || state >= palette.size()) continue;
            blocks.add(new StructureBlockInfo(new BlockPos(p.m_128763_(0), p.m_128763_(1), p.m_128763_(2)), palette.get(state),
                    entry.m_128441_("nbt") ? entry.m_128469_("nbt") : null));
        }
    }

    /** One template cell: position, state and block-entity data. */
    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, @Nullable CompoundTag f_74677_) {
    }
}
