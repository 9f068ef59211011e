// Stand-in for Minecraft 1.20.1's AbstractContainerMenu (not the real class): the open menu and the stack on the cursor.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /**
     * Always EMPTY here, as nothing sets it; in Minecraft setCarried changes it.
     */
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(int containerId) { }

    /** getCarried */
    public ItemStack m_142621_() { return carried; }
}
