// Stand-in for Minecraft 1.20.1's Player (not the real class): members the mod calls, by SRG name.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

public abstract class Player extends LivingEntity {
    /** Forge: the persistent-data compound carried over when the player entity is replaced. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected FoodData foodData = new FoodData();
    public final InventoryMenu f_36095_; // inventoryMenu
    public AbstractContainerMenu f_36096_; // containerMenu
    /**
     * Stats are counted per player here; Minecraft's base Player discards awarded stats, and only
     * a server player records them.
     */
    private final Map<ResourceLocation, Integer> customStats = new HashMap<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        this.m_20084_(profile.getId());
        this.f_36095_ = new InventoryMenu(this.inventory, !level.f_46443_, this);
        this.f_36096_ = this.f_36095_;
        this.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        // Minecraft's player attributes also include attack speed and luck; only damage and speed
        // are set here.
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D);
    }

    /** isEffectiveAi: a player is run and moved by its own client */
    @Override public boolean m_21515_() { return m_9236_().f_46443_; }

    private int experience;
    /** giveExperiencePoints */
    public void m_6756_(int amount) { experience += amount; }
    /** The experience points gathered so far. */
    public int experience() { return experience; }

    /** attack: the attack damage attribute plus the held item's, as a player attack; then enchantment effects and exhaustion */
    public void m_5706_(net.minecraft.world.entity.Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        for (var modifier : m_21205_().m_41720_().m_7167_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_))
            if (modifier.m_22217_() == net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION) damage += (float) modifier.m_22218_();
        // Unlike Minecraft's attack, no attack-strength scaling, criticals, sweep, knockback or
        // enchantment bonus apply here, and the exhaustion below is added even when the hit fails.
        if (target.m_6469_(m_269291_().m_269075_(this), damage)) m_19970_(this, target);
        m_36399_(0.1F);
    }

    /** getName: the profile's name */
    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }
    /** getAbilities */
    public Abilities m_150110_() { return abilities; }
    /** getCooldowns */
    public ItemCooldowns m_36335_() { return cooldowns; }
    /** tick: the living tick, then the item cooldowns count down */
    @Override public void m_8119_() { super.m_8119_(); cooldowns.m_41518_(); }
    /** isCreative: the creative game mode grants instabuild */
    public boolean m_7500_() { return abilities.f_35937_; }
    /** isSpectator: no spectator mode in the stand-in yet */
    @Override public boolean m_5833_() { return false; }
    @Override public boolean m_6087_() { return !m_5833_() && super.m_6087_(); }
    /** canHarmPlayer: no teams, so any player may */
    public boolean m_7099_(Player other) { return true; }
    @Override public SoundSource m_5720_() { return SoundSource.PLAYERS; }
    /**
     * Only crouching changes the eye height here; in Minecraft the swimming, gliding and
     * spin-attack poses give 0.4.
     */
    @Override public float m_20192_() { return m_20089_() == Pose.CROUCHING ? 1.27F : 1.62F; }

    /** displayClientMessage: only a server player has someone to show it to */
    public void m_5661_(Component message, boolean actionBar) {}
    /** playNotifySound: only a server player has someone to play it to */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {}
    /** stopFallFlying */
    public void m_36321_() { setFallFlying(false); }
    /** causeFoodExhaustion */
    public void m_36399_(float amount) { if (!abilities.f_35934_ && !m_9236_().f_46443_) foodData.m_38703_(amount); }
    /** awardStat: custom stats are counted per player */
    public void m_36222_(ResourceLocation stat, int amount) { customStats.merge(stat, amount, Integer::sum); }

    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || abilities.f_35934_ && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    /** actuallyHurt (LivingEntity's m_6475_) goes through the player's own actuallyHurt. */
    @Override
    protected void m_6475_(DamageSource source, float amount) { actuallyHurt(source, amount); }

    /** actuallyHurt: LivingHurtEvent, armor, magic, absorption, LivingDamageEvent, then exhaustion, the combat record, health and the damage stat */
    protected void actuallyHurt(DamageSource source, float amount) {
        amount = reduced(source, amount);
        if (amount <= 0.0F) return;
        m_36399_(source.m_19377_());
        m_21231_().m_289194_(source, amount);
        m_21153_(m_21223_() - amount);
        m_36222_(Stats.f_12931_, Math.round(amount * 10.0F));
        m_146850_(GameEvent.f_223706_);
    }

    // ---- equipment lives in the inventory
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        net.minecraft.nbt.ListTag items = new net.minecraft.nbt.ListTag();
        // Slots are written as ints by running index (armor 36 to 39, offhand 40), where Minecraft
        // writes byte slots with armor from 100 and offhand at 150.
        for (int i = 0; i < inventory.m_6643_(); i++) if (!inventory.m_8020_(i).m_41619_()) { CompoundTag item = inventory.m_8020_(i).m_41739_(new CompoundTag()); item.m_128405_("Slot", i); items.add(item); }
        tag.m_128365_("Inventory", items);
        CompoundTag flags = new CompoundTag();
        flags.m_128379_("invulnerable", abilities.f_35934_);
        flags.m_128379_("flying", abilities.f_35935_);
        flags.m_128379_("mayfly", abilities.f_35936_);
        flags.m_128379_("instabuild", abilities.f_35937_);
        tag.m_128365_("abilities", flags);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        // Slots missing from the tag keep what they held; Minecraft's Inventory.load clears every
        // slot first.
        for (net.minecraft.nbt.Tag raw : tag.m_128437_("Inventory", 10)) { CompoundTag item = (CompoundTag) raw; inventory.m_6836_(item.m_128451_("Slot"), ItemStack.m_41712_(item)); }
        CompoundTag flags = tag.m_128469_("abilities");
        abilities.f_35934_ = flags.m_128471_("invulnerable");
        abilities.f_35935_ = flags.m_128471_("flying");
        abilities.f_35936_ = flags.m_128471_("mayfly");
        abilities.f_35937_ = flags.m_128471_("instabuild");
    }
}
