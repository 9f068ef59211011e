/*
 * Registers the arena's block set under the finger_bearer namespace through one DeferredRegister.
 * Most entries copy a vanilla block's properties through properties() and wrap them in a private
 * subclass of the matching vanilla type, so each keeps its parent's behaviour while carrying the
 * ProtectedArenaMaterial marker. Space instead builds its own properties as an invisible filler.
 * The register suppliers run only when BLOCKS performs registration, so the vanilla blocks are
 * read then, and get() on these fields is usable only afterwards.
 */
package org.test.finger_bearer.arena;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HoneyBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ArenaMaterials {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "finger_bearer");
    /**
     * Uses Pillar rather than stone() so the block keeps rotated-pillar axis behaviour; FROGLIGHT
     * does the same.
     */
    public static final RegistryObject<Block> DEEPSLATE = BLOCKS.register("arena_deepslate", () -> new Pillar(properties(Blocks.f_152550_)));
    public static final RegistryObject<Block> COBBLED_DEEPSLATE = stone("cobbled_deepslate", Blocks.f_152551_);
    public static final RegistryObject<Block> CRACKED_DEEPSLATE_BRICKS = stone("cracked_deepslate_bricks", Blocks.f_152594_);
    public static final RegistryObject<Block> COAL_ORE = stone("deepslate_coal_ore", Blocks.f_152469_);
    public static final RegistryObject<Block> IRON_ORE = stone("deepslate_iron_ore", Blocks.f_152468_);
    public static final RegistryObject<Block> HONEYCOMB = stone("honeycomb_block", Blocks.f_50720_);
    public static final RegistryObject<Block> NETHER_WART = stone("nether_wart_block", Blocks.f_50451_);
    public static final RegistryObject<Block> FROGLIGHT = BLOCKS.register("arena_ochre_froglight", () -> new Pillar(properties(Blocks.f_220859_)));
    public static final RegistryObject<Block> LANTERN = BLOCKS.register("arena_lantern", () -> new Lantern(properties(Blocks.f_50681_)));
    public static final RegistryObject<Block> HONEY = BLOCKS.register("arena_honey_block", () -> new Honey(properties(Blocks.f_50719_)));
    /**
     * Registered with a constructor reference because Space supplies its own properties.
     */
    public static final RegistryObject<Block> SPACE = BLOCKS.register("arena_space", Space::new);

    private ArenaMaterials() {
    }

    /**
     * Prefixes the id, so "deepslate_coal_ore" registers as arena_deepslate_coal_ore, and builds a
     * plain Stone from the copied properties.
     */
    private static RegistryObject<Block> stone(String name, Block original) {
        return BLOCKS.register("arena_" + name, () -> new Stone(properties(original)));
    }

    // Copies the original block's properties but makes it unbreakable, blast-proof and immovable.
    private static BlockBehaviour.Properties properties(Block original) {
        return BlockBehaviour.Properties.m_60926_(original).m_60913_(-1.0F, 3_600_000.0F).m_222994_().m_278166_(PushReaction.BLOCK);
    }

    /**
     * This class and the three below add only the marker interface; their behaviour comes from the
     * parent class and the copied properties.
     */
    private static final class Stone extends Block implements ProtectedArenaMaterial {
        private Stone(BlockBehaviour.Properties properties) { super(properties); }
    }

    private static final class Pillar extends RotatedPillarBlock implements ProtectedArenaMaterial {
        private Pillar(BlockBehaviour.Properties properties) { super(properties); }
    }

    private static final class Lantern extends LanternBlock implements ProtectedArenaMaterial {
        private Lantern(BlockBehaviour.Properties properties) { super(properties); }
    }

    private static final class Honey extends HoneyBlock implements ProtectedArenaMaterial {
        private Honey(BlockBehaviour.Properties properties) { super(properties); }
    }

    /**
     * An unbreakable filler with the same hardness and resistance pair as properties(), but not
     * derived from any vanilla block.
     */
    private static final class Space extends Block implements ProtectedArenaMaterial {
        /**
         * Three predicate hooks get lambdas that return false for every input.
         */
        private Space() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3_600_000.0F).m_60910_().m_60955_().m_222994_().m_278166_(PushReaction.BLOCK).m_60960_((state,level,pos) -> false).m_60971_((state,level,pos) -> false).m_60922_((state,level,pos,entity) -> false)); }
        /**
         * INVISIBLE means no block model is drawn for it.
         */
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
        @Override public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }
        @Override public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return true; }
        @Override public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return 1.0F; }
        @Override public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) { return type != PathComputationType.WATER; }
    }
}
