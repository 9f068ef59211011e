// Stand-in for Forge 47's EntityJoinLevelEvent (not the real class): posted when an entity is added to a level; cancel refuses it.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    private final Level level;

    /**
     * loadedFromDisk is dropped here; Forge returns it from loadedFromDisk().
     */
    public EntityJoinLevelEvent(Entity entity, Level level, boolean loadedFromDisk) {
        super(entity);
        this.level = level;
    }

    public Level getLevel() { return level; }
}
