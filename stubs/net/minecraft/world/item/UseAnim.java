// Stand-in for Minecraft 1.20.1's UseAnim (not the real class): members the mod calls.
package net.minecraft.world.item;

/**
 * Only NONE here; Minecraft's enum has more values.
 */
public enum UseAnim { NONE }
