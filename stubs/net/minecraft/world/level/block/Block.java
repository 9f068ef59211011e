// Stand-in for Minecraft 1.20.1's Block (not the real class): members the mod calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.extensions.IForgeBlock;

public class Block extends BlockBehaviour implements IForgeBlock {
    /** Block tags: the host fills each tag's members. */
    public static final Map<TagKey<Block>, Set<Block>> TAGS = new HashMap<>();
    /** Every state, by numeric id (its index), in the order blocks were made. */
    private static final List<BlockState> STATE_IDS = new CopyOnWriteArrayList<>();
    private final BlockState defaultState;

    /**
     * Each block has only one state here, numbered in construction order, unlike Minecraft, which
     * makes a state per property combination, numbers the states in registry order and puts air at
     * 0.
     */
    public Block(BlockBehaviour.Properties properties) { super(properties); this.defaultState = new BlockState(this); STATE_IDS.add(defaultState); }

    /** getId(state) */
    public static int m_49956_(BlockState state) { return state == null ? 0 : STATE_IDS.indexOf(state); }
    /** stateById: air for an unknown id */
    public static BlockState m_49803_(int id) { return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : Blocks.f_50016_.m_49966_(); }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }
}
