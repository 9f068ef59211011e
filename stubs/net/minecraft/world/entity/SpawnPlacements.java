// Stand-in for Minecraft 1.20.1's SpawnPlacements (not the real class): placement rules per entity type.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public class SpawnPlacements {
    public enum Type { ON_GROUND }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> { boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random); }

    /** A type's rule: where it stands, which heightmap finds the spot, and the predicate. */
    public record Data(Type placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {}

    private static final Map<EntityType<?>, Data> DATA = new HashMap<>();

    /** register (the host's SpawnPlacementRegisterEvent fills this) */
    public static <T extends Entity> void m_21754_(EntityType<T> type, Type placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        // A second registration for the same type overwrites the first here, where Minecraft
        // throws an IllegalStateException for a duplicate.
        DATA.put(type, new Data(placement, heightmap, predicate));
    }
    /** The rule registered for a type, or null. */
    @Nullable public static Data data(EntityType<?> type) { return DATA.get(type); }
    /** checkSpawnRules: true when no rule is registered */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        Data data = DATA.get(type);
        return data == null || ((SpawnPredicate<T>) data.predicate()).test(type, level, reason, pos, random);
    }
}
