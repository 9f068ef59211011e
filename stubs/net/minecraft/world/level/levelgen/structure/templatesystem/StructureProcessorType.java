// Stand-in for Minecraft 1.20.1's StructureProcessorType (not the real class): a registered processor kind.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface StructureProcessorType<P extends StructureProcessor> {
    Codec<P> codec();
}
