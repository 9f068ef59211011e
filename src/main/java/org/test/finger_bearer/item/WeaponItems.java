/*
 * Classifies item stacks as weapons: empty stacks never qualify, swords, axes, tridents, bows and
 * crossbows always do, other DiggerItem types never do, and any other item counts only when
 * m_41763_ holds and its main-hand f_22281_ modifiers include a positive amount.
 */
package org.test.finger_bearer.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public final class WeaponItems {
    private WeaponItems() {}

    public static boolean isWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        // Checked before the DiggerItem test, so axes count even though AxeItem extends
        // DiggerItem.
        if (item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem
                || item instanceof BowItem || item instanceof CrossbowItem)
            return true;
        // Digging tools are excluded even when they carry positive attack modifiers.
        if (item instanceof DiggerItem) return false;
        // Zero and negative amounts fail, so modifiers of 0.0 and -1.0 leave this false.
        return stack.m_41763_() && item.m_7167_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_).stream().anyMatch(modifier -> modifier.m_22218_() > 0.0D);
    }
}
