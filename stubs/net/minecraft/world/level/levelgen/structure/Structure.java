// Stand-in for Minecraft 1.20.1's Structure (not the real class): members the mod calls and overrides.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    /**
     * The settings are dropped; Minecraft's Structure keeps them and reads biomes, step and
     * terrain adaptation from them.
     */
    protected Structure(Structure.StructureSettings settings) { }

    /** simpleCodec: reads the common settings from the structure's JSON and builds the structure with the factory */
    public static <S extends Structure> Codec<S> m_226607_(Function<Structure.StructureSettings, S> factory) {
        return json -> factory.apply(Structure.StructureSettings.read(json.getAsJsonObject()));
    }

    /** findGenerationPoint */
    protected abstract Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context);

    /** afterPlace: runs once per chunk after the pieces placed their slices */
    public void m_214110_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
                          BoundingBox chunkBox, ChunkPos chunkPos, PiecesContainer pieces) {}

    /** type */
    public abstract StructureType<?> m_213658_();

    /** Generates a start at the context's chunk: the stub's pieces, or INVALID_START when none. */
    public StructureStart generate(Structure.GenerationContext context) {
        // The point is not checked against the allowed biomes; Minecraft discards a point whose
        // biome is not allowed.
        Optional<Structure.GenerationStub> stub = m_214086_(context);
        if (stub.isEmpty()) return StructureStart.f_73561_;
        PiecesContainer pieces = stub.get().getPiecesBuilder().build();
        return pieces.isEmpty() ? StructureStart.f_73561_ : new StructureStart(this, context.f_226628_(), 0, pieces);
    }

    /** Settings from the structure's data file: biome ids or #tags, generation step, terrain adaptation. */
    public record StructureSettings(List<String> biomes, String step, String terrainAdaptation) {
        /** From "biomes" (one id or #tag, or a list), "step" and "terrain_adaptation" (default "none"). */
        static StructureSettings read(JsonObject json) {
            List<String> biomes = new ArrayList<>();
            JsonElement b = json.get("biomes");
            if (b != null && b.isJsonArray()) b.getAsJsonArray().forEach(e -> biomes.add(e.getAsString()));
            else if (b != null) biomes.add(b.getAsString());
            // A missing "step" falls back to surface_structures and a missing "biomes" to an empty
            // list, and "spawn_overrides" is not read, whereas Minecraft's codec requires biomes,
            // step and spawn_overrides.
            String step = json.has("step") ? json.get("step").getAsString() : "surface_structures";
            String terrain = json.has("terrain_adaptation") ? json.get("terrain_adaptation").getAsString() : "none";
            return new StructureSettings(biomes, step, terrain);
        }
    }

    /** f_226625_ templates, f_226626_ random, f_226628_ chunk, f_226629_ build height range */
    public record GenerationContext(StructureTemplateManager f_226625_, RandomSource f_226626_, ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
    }

    /** f_226675_: the start position; the generator adds the pieces. */
    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
