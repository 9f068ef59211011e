// Stand-in for Minecraft 1.20.1's Stats (not the real class): the stat the mod awards.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    private Stats() {}
    public static final ResourceLocation f_12931_ = new ResourceLocation("damage_taken"); // DAMAGE_TAKEN, in tenths of a point
}
