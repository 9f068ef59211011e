// Stand-in for Minecraft 1.20.1's BlockState (not the real class): members the mod calls.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * isAir matches only one air block, hasBlockEntity is always false and the fluid state is always
 * empty, where Minecraft counts every air kind and reads both of the others from the block.
 */
public class BlockState {
    private final Block owner;

    public BlockState(Block owner) { this.owner = owner; }

    /** getBlock */
    public Block m_60734_() { return owner; }
    /** is(Block) */
    public boolean m_60713_(Block block) { return owner == block; }
    /** is(TagKey): membership in Block.TAGS */
    public boolean m_204336_(TagKey<Block> tag) { return Block.TAGS.getOrDefault(tag, Set.of()).contains(owner); }
    /** isAir */
    public boolean m_60795_() { return owner == Blocks.f_50016_; }
    /** hasBlockEntity: no stand-in block carries one. */
    public boolean m_155947_() { return false; }
    /** getRenderShape */
    public RenderShape m_60799_() { return owner.m_7514_(this); }
    /** getFluidState: no stand-in block holds a fluid. */
    public FluidState m_60819_() { return FluidState.EMPTY; }
    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.m_5939_(this, level, pos, CollisionContext.m_82749_()); }
    /** isValidSpawn */
    public boolean m_60643_(BlockGetter level, BlockPos pos, EntityType<?> type) { return owner.properties().validSpawn.m_61030_(this, level, pos, type); }
}
