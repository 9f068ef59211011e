// Stand-in for Minecraft 1.20.1's Rotation (not the real enum): members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.util.RandomSource;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** getRandom */
    public static Rotation m_221990_(RandomSource random) { return values()[random.m_188503_(values().length)]; }
}
