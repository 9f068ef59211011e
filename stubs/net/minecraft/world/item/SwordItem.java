// Stand-in for Minecraft 1.20.1's SwordItem (not the real class): the type the mod tests for.
package net.minecraft.world.item;

/**
 * No tier or attack damage here, unlike Minecraft's sword.
 */
public class SwordItem extends Item {
    public SwordItem(Item.Properties properties) { super(properties); }
}
