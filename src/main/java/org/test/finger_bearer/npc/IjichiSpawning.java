/*
 * Registers the Ijichi entity's natural spawn rule on the mod event bus: on the ground, placed by
 * the MOTION_BLOCKING_NO_LEAVES heightmap, and checked by IjichiEntity.canSpawn.
 */
package org.test.finger_bearer.npc;

import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.entity.IjichiEntity;

@Mod.EventBusSubscriber(modid = "finger_bearer", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class IjichiSpawning {
    @SubscribeEvent
    public static void placements(SpawnPlacementRegisterEvent event) {
        // REPLACE discards any earlier predicate instead of combining with it.
        event.register(Finger_bearer.IJICHI.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, IjichiEntity::canSpawn,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }
}
