// Stand-in for Minecraft 1.20.1's ItemStack (not the real class): members the mod calls.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null);

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    /** getItem: AIR when empty */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int value) { if (this != f_41583_) count = value; }
    /** grow */
    public void m_41769_(int amount) { m_41764_(count + amount); }
    /** shrink */
    public void m_41774_(int amount) { m_41769_(-amount); }
    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    /** getTag */
    @Nullable public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }

    /** isDamageableItem: durability and not "Unbreakable" */
    public boolean m_41763_() { return !m_41619_() && m_41720_().m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }
    /** getDamageValue, kept under "Damage" */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    /** setDamageValue */
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    /** getMaxDamage */
    public int m_41776_() { return m_41720_().m_41462_(); }

    /** getEnchantmentTags: the "Enchantments" list of {id, lvl} compounds (tag type 10) */
    public ListTag m_41785_() { return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag(); }
    /** isEnchanted */
    public boolean m_41793_() { return !m_41785_().isEmpty(); }
    /** hasFoil */
    public boolean m_41790_() { return m_41720_().m_5812_(this); }
    /** getRarity */
    public Rarity m_41791_() { return m_41720_().m_41460_(this); }

    /** getHoverName */
    public Component m_41786_() { return m_41720_().m_7626_(this); }
    /** getDisplayName: bracketed hover name in the rarity colour */
    public Component m_41611_() {
        // The hover name here is always the item's own name; Minecraft's uses a custom name from
        // the tag and italicises it, and attaches a hover event that shows the item.
        MutableComponent name = Component.m_237119_().m_7220_(m_41786_());
        return Component.m_237113_("[").m_7220_(name).m_130946_("]").m_130940_(m_41791_().f_43022_);
    }

    /** save: id, Count and tag */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
        // Count is written as an int here; Minecraft writes it as a byte.
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    /** of: a stack read back from what save wrote */
    public static ItemStack m_41712_(CompoundTag in) {
        // A malformed id throws here; Minecraft's of catches the error, logs it and returns EMPTY.
        ItemStack stack = new ItemStack(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(new net.minecraft.resources.ResourceLocation(in.m_128461_("id"))), in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
