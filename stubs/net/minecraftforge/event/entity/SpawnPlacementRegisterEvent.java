// Stand-in for Forge 47's SpawnPlacementRegisterEvent (not the real class): collects spawn placement rules.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    /**
     * Only REPLACE exists here; Forge also has AND and OR, which combine predicates.
     */
    public enum Operation { REPLACE }

    public record Placement(EntityType<?> type, SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                            SpawnPlacements.SpawnPredicate<?> predicate, Operation operation) {}

    private final List<Placement> placements = new ArrayList<>();

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        placements.add(new Placement(entityType, placementType, heightmap, predicate, operation));
    }

    /** Host side: the rules registered, in order. */
    public List<Placement> getPlacements() { return placements; }
}
