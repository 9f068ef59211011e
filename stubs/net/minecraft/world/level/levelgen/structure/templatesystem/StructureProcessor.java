// Stand-in for Minecraft 1.20.1's StructureProcessor (not the real class): members the mod overrides.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public abstract class StructureProcessor {
    /** processBlock: the block to place (world position in the second info), or null to drop it */
    @Nullable
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos offset, BlockPos pivot,
            StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo placed, StructurePlaceSettings settings) {
        return placed;
    }

    /** getType */
    protected abstract StructureProcessorType<?> m_6953_();
}
