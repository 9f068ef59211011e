// Stand-in for Minecraft 1.20.1's AxeItem (not the real class): the type the mod tests for.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    /**
     * Takes only properties; Minecraft's AxeItem also needs a tier, damage and speed.
     */
    public AxeItem(Item.Properties properties) { super(properties); }
}
