// Stand-in for Minecraft 1.20.1's Blocks (not the real class): the blocks the mod names, plus air, each registered.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.PushReaction;

/**
 * Air and the two deepslate ores are plain Block here, unlike Minecraft, where air is an AirBlock
 * and the ores are DropExperienceBlock, so the coal ore drops no experience here.
 */
public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().m_222994_()) {
        @Override public RenderShape m_7514_(net.minecraft.world.level.block.state.BlockState state) { return RenderShape.INVISIBLE; }
    });
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** DEEPSLATE */
    public static final Block f_152550_ = register("deepslate", new RotatedPillarBlock(Properties.m_284310_().m_60913_(3.0F, 6.0F)));
    /** COBBLED_DEEPSLATE */
    public static final Block f_152551_ = register("cobbled_deepslate", new Block(Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    /** CRACKED_DEEPSLATE_BRICKS */
    public static final Block f_152594_ = register("cracked_deepslate_bricks", new Block(Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    /** DEEPSLATE_COAL_ORE */
    public static final Block f_152469_ = register("deepslate_coal_ore", new Block(Properties.m_284310_().m_60913_(4.5F, 3.0F)));
    /** DEEPSLATE_IRON_ORE */
    public static final Block f_152468_ = register("deepslate_iron_ore", new Block(Properties.m_284310_().m_60913_(4.5F, 3.0F)));
    /** HONEYCOMB_BLOCK */
    public static final Block f_50720_ = register("honeycomb_block", new Block(Properties.m_284310_().m_60913_(0.6F, 0.6F)));
    /** NETHER_WART_BLOCK */
    public static final Block f_50451_ = register("nether_wart_block", new Block(Properties.m_284310_().m_60913_(1.0F, 1.0F)));
    /** OCHRE_FROGLIGHT */
    public static final Block f_220859_ = register("ochre_froglight", new RotatedPillarBlock(Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** LANTERN */
    public static final Block f_50681_ = register("lantern", new LanternBlock(Properties.m_284310_().m_60913_(3.5F, 3.5F).m_60955_().m_278166_(PushReaction.DESTROY)));
    /** HONEY_BLOCK */
    public static final Block f_50719_ = register("honey_block", new HoneyBlock(Properties.m_284310_().m_60955_()));

    private Blocks() {}

    /** Registers a vanilla block under minecraft:id in the block registry. */
    private static Block register(String id, Block block) { return Registry.m_122965_(BuiltInRegistries.f_256975_, new ResourceLocation("minecraft", id), block); }
}
