// Stand-in for Minecraft 1.20.1's CreativeModeTab (not the real class): the type creative tab keys name.
package net.minecraft.world.item;

/**
 * Empty here; Minecraft's tab holds a title, icon and items.
 */
public class CreativeModeTab {
}
