// Stand-in for Minecraft 1.20.1's PathComputationType (not the real enum): members the mod calls.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType { WATER }
