/*
 * A stateless structure processor shared as a single instance; during arena tile placement it
 * filters template blocks and passes every other block through as the template gives it.
 */
package org.test.finger_bearer.arena;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class ArenaPlacementProcessor extends StructureProcessor {
    public static final ArenaPlacementProcessor INSTANCE = new ArenaPlacementProcessor();

    /**
     * Codec.unit always decodes to INSTANCE, so nothing is serialized.
     */
    public static final Codec<ArenaPlacementProcessor> CODEC = Codec.unit(() -> INSTANCE);

    private ArenaPlacementProcessor() {
    }

    // Template deepslate is skipped where the world already holds a non-air block without fluid.
    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos origin, BlockPos pivot,
            StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo local,
            StructurePlaceSettings settings) {
        if (local.f_74676_().m_60713_(Blocks.f_152550_)) {
            BlockState replacing = level.m_8055_(local.f_74675_());
            // Returning null drops that template block and keeps the world's existing one; air or
            // fluid-holding positions still get the template deepslate.
            if (!replacing.m_60795_() && replacing.m_60819_().m_76178_()) return null;
        }
        return local;
    }

    @Override
    protected StructureProcessorType<?> m_6953_() {
        // The type is looked up from the registry object on each call, so registration must have
        // run first.
        return ArenaWorldgen.PROCESSOR.get();
    }
}
