// Stand-in for Minecraft 1.20.1's ItemEntity (not the real class): a dropped stack with its pickup delay.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    /** A stack at (x, y, z) with a small random toss. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20256_(new Vec3(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1));
        this.item = stack;
    }

    /**
     * The game syncs the stack here; this defines nothing.
     */
    @Override protected void m_8097_() {}

    /** getItem */
    public ItemStack m_32055_() { return item; }
    /** setDefaultPickUpDelay: 10 ticks. */
    public void m_32060_() { pickupDelay = 10; }

    /** Keeps age and pickup delay; the stack itself is not saved. */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Age", age); tag.m_128405_("PickupDelay", pickupDelay); }
    /**
     * The game saves these as shorts, plus Health; this uses ints.
     */
    @Override protected void m_7378_(CompoundTag tag) { age = tag.m_128451_("Age"); pickupDelay = tag.m_128451_("PickupDelay"); }
}
