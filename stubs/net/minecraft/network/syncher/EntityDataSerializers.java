// Stand-in for Minecraft 1.20.1's EntityDataSerializers (not the real class): the serializers the mod uses.
package net.minecraft.network.syncher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Each serializer is a bare instance that can neither read nor write, and none is registered by id
 * as in the game.
 */
public final class EntityDataSerializers {
    private EntityDataSerializers() {}
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {}; // INT
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {}; // FLOAT
    public static final EntityDataSerializer<BlockState> f_268618_ = new EntityDataSerializer<>() {}; // BLOCK_STATE
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {}; // BOOLEAN
    public static final EntityDataSerializer<BlockPos> f_135038_ = new EntityDataSerializer<>() {}; // BLOCK_POS
    public static final EntityDataSerializer<Direction> f_135040_ = new EntityDataSerializer<>() {}; // DIRECTION
}
