/*
 * Registers the arena's worldgen types under the "finger_bearer" namespace: a structure type, a
 * tile piece type and a placement processor type, each held in its own deferred register. The
 * RegistryObject fields such as ARENA only resolve once register(bus) has attached all three
 * registers to the mod event bus.
 */
package org.test.finger_bearer.arena;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**Worldgen registrations for the Finger Bearer arena. */
public final class ArenaWorldgen {
    private static final DeferredRegister<StructureType<?>> STRUCTURES =
            DeferredRegister.create(Registries.f_256938_, "finger_bearer");
    private static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, "finger_bearer");
    private static final DeferredRegister<StructureProcessorType<?>> PROCESSORS =
            DeferredRegister.create(Registries.f_256983_, "finger_bearer");

    /**
     * The outer lambda is the registry supplier, and the inner one is the StructureType itself,
     * whose single method hands back the structure's CODEC.
     */
    public static final RegistryObject<StructureType<FingerBearerArenaStructure>> ARENA =
            STRUCTURES.register("finger_bearer_arena", () -> () -> FingerBearerArenaStructure.CODEC);
    /**
     * ArenaPiece::new serves as the piece type, so saved tiles are rebuilt through that
     * constructor.
     */
    public static final RegistryObject<StructurePieceType> TILE =
            PIECES.register("arena_tile", () -> ArenaPiece::new);
    public static final RegistryObject<StructureProcessorType<ArenaPlacementProcessor>> PROCESSOR =
            PROCESSORS.register("arena_backing",
                    () -> () -> ArenaPlacementProcessor.CODEC);

    private ArenaWorldgen() {}

    public static void register(IEventBus bus) {
        STRUCTURES.register(bus);
        PIECES.register(bus);
        PROCESSORS.register(bus);
    }
}
