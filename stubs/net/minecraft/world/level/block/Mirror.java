// Stand-in for Minecraft 1.20.1's Mirror (not the real enum): members the mod calls.
package net.minecraft.world.level.block;

public enum Mirror { NONE, LEFT_RIGHT, FRONT_BACK }
