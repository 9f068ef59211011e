// Stand-in for Minecraft 1.20.1's BowItem (not the real class): the type the mod tests for.
package net.minecraft.world.item;

/**
 * Adds nothing to Item; Minecraft's bow is drawn and fires arrows.
 */
public class BowItem extends Item {
    public BowItem(Item.Properties properties) { super(properties); }
}
