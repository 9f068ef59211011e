// Stand-in for Minecraft 1.20.1's ChunkGeneratorStructureState (not the real class): members the mod calls.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/**
 * The host fills the placements, unlike Minecraft, which derives them from structure sets.
 */
public class ChunkGeneratorStructureState {
    /** Each structure's placements, as the host registers them. */
    public final Map<Structure, List<StructurePlacement>> placements = new HashMap<>();

    /** getPlacementsForStructure */
    public List<StructurePlacement> m_255260_(Holder<Structure> structure) { return placements.getOrDefault(structure.m_203334_(), List.of()); }
}
