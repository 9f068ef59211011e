// Stand-in for Minecraft 1.20.1's BlockBehaviour (not the real class): members the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shade brightness is always 0.2F, and skylight and pathfinding follow the occlusion and collision
 * flags, where Minecraft tests for full-block shapes and, for water paths, the fluid at the
 * position.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    public BlockBehaviour(Properties properties) { this.properties = properties; }

    /** The properties this block was built with. */
    public Properties properties() { return properties; }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /** getShape: a full cube. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }
    /** getCollisionShape: the shape when the block has collision, else empty. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }
    /** getOcclusionShape */
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return properties.canOcclude ? m_5940_(state, level, pos, CollisionContext.m_82749_()) : Shapes.m_83040_(); }
    /** propagatesSkylightDown */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return !properties.canOcclude; }
    /** getShadeBrightness */
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return 0.2F; }
    /** isPathfindable: open only where there is no collision. */
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) { return !properties.hasCollision && type != PathComputationType.WATER; }

    @FunctionalInterface public interface StatePredicate { boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos); }
    @FunctionalInterface public interface StateArgumentPredicate<A> { boolean m_61030_(BlockState state, BlockGetter level, BlockPos pos, A argument); }

    /** Block settings: those the stand-in reads are kept. */
    public static class Properties {
        /**
         * Only these flags and validSpawn are kept: strength, noLootTable, pushReaction,
         * isSuffocating and isViewBlocking change nothing, and the default spawn test is a
         * non-empty collision shape rather than Minecraft's sturdy top face with light emission
         * below 14.
         */
        public boolean hasCollision = true, canOcclude = true;
        /** Defaults: true where the cell has collision. */
        public StateArgumentPredicate<EntityType<?>> validSpawn = (s, l, p, e) -> !s.m_60812_(l, p).m_83281_();

        /** of */
        public static Properties m_284310_() { return new Properties(); }
        /** copy: every setting of the given block. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties, to = new Properties();
            to.hasCollision = from.hasCollision; to.canOcclude = from.canOcclude;
            to.validSpawn = from.validSpawn;
            return to;
        }
        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) { return this; }
        /** noLootTable */
        public Properties m_222994_() { return this; }
        /** pushReaction */
        public Properties m_278166_(PushReaction reaction) { return this; }
        /** noCollission (also stops occlusion) */
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        /** noOcclusion */
        public Properties m_60955_() { canOcclude = false; return this; }
        /** isSuffocating */
        public Properties m_60960_(StatePredicate predicate) { return this; }
        /** isViewBlocking */
        public Properties m_60971_(StatePredicate predicate) { return this; }
        /** isValidSpawn */
        public Properties m_60922_(StateArgumentPredicate<EntityType<?>> predicate) { validSpawn = predicate; return this; }
    }
}
