// Stand-in for Minecraft 1.20.1's InventoryMenu (not the real class): the player's own inventory screen menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    /**
     * The inventory, flag and owner are ignored; Minecraft's InventoryMenu builds its crafting,
     * armor and inventory slots from them.
     */
    public InventoryMenu(Inventory inventory, boolean active, Player owner) { super(0); }
}
