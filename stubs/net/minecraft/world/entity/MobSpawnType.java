// Stand-in for Minecraft 1.20.1's MobSpawnType (not the real enum).
package net.minecraft.world.entity;

/**
 * Minecraft has many more, such as SPAWNER and BREEDING.
 */
public enum MobSpawnType { NATURAL, EVENT }
