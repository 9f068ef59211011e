// Stand-in for Minecraft 1.20.1's MoverType (not the real enum).
package net.minecraft.world.entity;

/**
 * Minecraft also has PISTON, SHULKER_BOX and SHULKER.
 */
public enum MoverType { SELF, PLAYER }
