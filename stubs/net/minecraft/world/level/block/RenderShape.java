// Stand-in for Minecraft 1.20.1's RenderShape (not the real enum): members the mod calls.
package net.minecraft.world.level.block;

/**
 * ENTITYBLOCK_ANIMATED is absent, which Minecraft's RenderShape has.
 */
public enum RenderShape { INVISIBLE, MODEL }
