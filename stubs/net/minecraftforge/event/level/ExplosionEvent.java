// Stand-in for Forge 47's ExplosionEvent (not the real class): Detonate carries the explosion's mutable lists of blocks and entities.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;

    public ExplosionEvent(Level level, Explosion explosion) { this.level = level; }

    public Level getLevel() { return level; }

    /** After the affected blocks and entities are found; removing entries spares them. */
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> blockList;

        /** The host passes the explosion's own (mutable) lists. */
        public Detonate(Level level, Explosion explosion, List<Entity> entityList, List<BlockPos> blockList) {
            super(level, explosion);
            this.blockList = blockList;
        }

        public List<BlockPos> getAffectedBlocks() { return blockList; }
    }
}
