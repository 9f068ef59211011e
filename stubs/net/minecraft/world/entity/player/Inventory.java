// Stand-in for Minecraft 1.20.1's Inventory (not the real class): a player's 36 slots, 4 armor slots and offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_)); // items
    public final List<ItemStack> f_35975_ = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_)); // armor
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_)); // offhand
    public int f_35977_; // selected hotbar slot

    /**
     * The player is not kept here.
     */
    public Inventory(Player player) { }

    /** getContainerSize: items, then armor, then offhand */
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }
    /** getItem */
    public ItemStack m_8020_(int slot) {
        if (slot < f_35974_.size()) return f_35974_.get(slot);
        slot -= f_35974_.size();
        if (slot < f_35975_.size()) return f_35975_.get(slot);
        slot -= f_35975_.size();
        return slot < f_35976_.size() ? f_35976_.get(slot) : ItemStack.f_41583_;
    }
    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < f_35974_.size()) { f_35974_.set(slot, stack); return; }
        slot -= f_35974_.size();
        if (slot < f_35975_.size()) { f_35975_.set(slot, stack); return; }
        slot -= f_35975_.size();
        if (slot < f_35976_.size()) f_35976_.set(slot, stack);
    }
    /** getSelected */
    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }
    /** add: into the first empty item slot; false when full */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Here only a whole stack goes into an empty slot; Minecraft's add first tops up matching
        // stacks and can place part of a stack.
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) { f_35974_.set(i, stack); m_6596_(); return true; }
        return false;
    }
    /** setChanged */
    public void m_6596_() { }
}
