// Stand-in for Forge 47's BlockEvent (not the real class): block events; BreakEvent is posted before a player breaks a block.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final BlockState state;

    /**
     * The level and pos arguments are ignored, unlike Forge, which keeps them for getLevel and
     * getPos.
     */
    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) { this.state = state; }

    public BlockState getState() { return state; }

    /** Cancel keeps the block in place. */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos, state); this.player = player; }

        public Player getPlayer() { return player; }
    }
}
