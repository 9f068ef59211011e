// Stand-in for Minecraft 1.20.1's DiggerItem (not the real class): the type the mod tests for.
package net.minecraft.world.item;

public class DiggerItem extends Item {
    /**
     * Takes only properties; Minecraft's DiggerItem also needs damage, speed, a tier and a block
     * tag.
     */
    public DiggerItem(Item.Properties properties) { super(properties); }
}
