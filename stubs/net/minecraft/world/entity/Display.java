// Stand-in for Minecraft 1.20.1's Display (not the real class): the display entities with the setters the mod's invokers reach.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import com.mojang.math.Transformation;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Display extends Entity {
    private Transformation transformation = Transformation.m_121093_();
    private int interpolationDuration;
    private int interpolationDelay;
    private BillboardConstraints billboardConstraints = BillboardConstraints.FIXED;
    private float viewRange = 1.0F;

    public Display(EntityType<?> type, Level level) {
        super(type, level);
        // The game also sets noCulling here; this stub leaves it false.
        this.f_19794_ = true;
    }

    @Override protected void m_8097_() {}

    /** Keeps the scalar settings (a block display also its block state); transformation and text are not saved. */
    @Override protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("interpolation_duration")) interpolationDuration = tag.m_128451_("interpolation_duration");
        if (tag.m_128441_("start_interpolation")) interpolationDelay = tag.m_128451_("start_interpolation");
        if (tag.m_128441_("view_range")) viewRange = tag.m_128457_("view_range");
        // Billboard names are upper-case enum constants here, while the game saves them in lower
        // case, so a game-written value such as center makes valueOf throw.
        if (tag.m_128441_("billboard")) billboardConstraints = BillboardConstraints.valueOf(tag.m_128461_("billboard"));
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("interpolation_duration", interpolationDuration);
        tag.m_128405_("start_interpolation", interpolationDelay);
        tag.m_128350_("view_range", viewRange);
        tag.m_128359_("billboard", billboardConstraints.name());
    }

    protected void setTransformation(Transformation transformation) { this.transformation = transformation; }
    protected void setInterpolationDuration(int duration) { this.interpolationDuration = duration; }
    protected void setInterpolationDelay(int delay) { this.interpolationDelay = delay; }
    protected void setBillboardConstraints(BillboardConstraints constraints) { this.billboardConstraints = constraints; }
    protected void setViewRange(float range) { this.viewRange = range; }

    public Transformation transformation() { return transformation; }

    public enum BillboardConstraints { FIXED, VERTICAL, HORIZONTAL, CENTER }

    public static class BlockDisplay extends Display {
        @Nullable private BlockState blockState;

        public BlockDisplay(EntityType<?> type, Level level) { super(type, level); }

        protected void setBlockState(BlockState state) { this.blockState = state; }
        @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); if (blockState != null) tag.m_128365_("block_state", net.minecraft.nbt.NbtUtils.m_129202_(blockState)); }
        @Override protected void m_7378_(CompoundTag tag) {
            super.m_7378_(tag);
            if (tag.m_128441_("block_state")) blockState = net.minecraft.nbt.NbtUtils.m_247651_(net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_255303_(), tag.m_128469_("block_state"));
        }
        @Nullable public BlockState blockState() { return blockState; }
    }

    /**
     * setBackgroundColor stores nothing here, whereas the game keeps the colour in the text
     * display's synced entity data.
     */
    public static class TextDisplay extends Display {
        private Component text = Component.m_237119_();

        public TextDisplay(EntityType<?> type, Level level) { super(type, level); }

        protected void setText(Component text) { this.text = text; }
        /** Packed ARGB. */
        protected void setBackgroundColor(int color) { }
        public Component text() { return text; }
    }
}
