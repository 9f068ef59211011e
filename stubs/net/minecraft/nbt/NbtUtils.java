// Stand-in for Minecraft 1.20.1's NbtUtils (not the real class): members the mod calls, by SRG name.
package net.minecraft.nbt;

import java.util.UUID;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    private NbtUtils() {}

    /** createUUID: four ints, most significant first */
    public static IntArrayTag m_129226_(UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
    /** loadUUID */
    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof IntArrayTag t) || t.getAsArray().length != 4) throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag of length 4, but found " + tag);
        int[] a = t.getAsArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** writeBlockState: the block's id under "Name" */
    public static CompoundTag m_129202_(BlockState state) {
        // Only Name is written; the real writeBlockState also stores property values under
        // Properties, and the reader here ignores them, so a state round-trips to its block's
        // default.
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        tag.m_128359_("Name", (id == null ? new ResourceLocation("air") : id).toString());
        return tag;
    }
    /** readBlockState: the named block's default state; air when unknown */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        ResourceLocation id = tag.m_128441_("Name") ? ResourceLocation.m_135820_(tag.m_128461_("Name")) : null;
        if (id == null) return Blocks.f_50016_.m_49966_();
        ResourceKey<Block> key = ResourceKey.m_135785_(Registries.f_256747_, id);
        return blocks.m_254902_(key).map(h -> h.m_203334_().m_49966_()).orElseGet(() -> Blocks.f_50016_.m_49966_());
    }
}
