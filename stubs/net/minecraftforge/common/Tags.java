// Stand-in for Forge 47's Tags (not the real class): the Forge tag the mod reads.
package net.minecraftforge.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Tags {
    private Tags() {}

    public static class Blocks {
        /** forge:ores */
        public static final TagKey<Block> ORES = TagKey.m_203882_(BuiltInRegistries.f_256975_.m_123023_(), new ResourceLocation("forge", "ores"));

        private Blocks() {}
    }
}
