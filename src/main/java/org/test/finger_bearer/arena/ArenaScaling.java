/*
 * Scales arena enemies by a player count: each player beyond the first adds two waves, 0.25 to the
 * health factor and 0.05 to the combat factor. wave() resets a wave mob's attributes, rebuilds
 * them with these factors and gives it armour that never drops. boss() sets the boss's attributes
 * from its base constants and passes the combat factor on as a damage scale.
 */
package org.test.finger_bearer.arena;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.test.finger_bearer.entity.FingerBearerEntity;

public final class ArenaScaling {
    private ArenaScaling() {}
    /**
     * Zero or one player both give 0, so scaling begins with the second player.
     */
    public static int extra(int players) { return Math.max(0, players - 1); }
    public static int waveCount(int players) { return 5 + 2 * extra(players); }
    public static double healthFactor(int players) { return 1.0 + 0.25 * extra(players); }
    public static double combatFactor(int players) { return 1.0 + 0.05 * extra(players); }

    public static void wave(Mob mob, int players) {
        if (mob instanceof Zombie zombie) { zombie.m_6863_(false); zombie.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_); zombie.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
            if (zombie.m_21051_(Attributes.f_22287_) != null) zombie.m_21051_(Attributes.f_22287_).m_22100_(0.0); }
        mob.m_21553_(false);
        for (Attribute attribute : new Attribute[]{Attributes.f_22276_, Attributes.f_22284_, Attributes.f_22279_, Attributes.f_22281_})
            if (mob.m_21051_(attribute) != null) mob.m_21051_(attribute).m_22132_();
        // With three players, extra is 2 and the health factor 1.5, so this base becomes 75 and
        // the next one 7.5; health is then filled to the new maximum.
        mob.m_21051_(Attributes.f_22276_).m_22100_(50 * healthFactor(players)); mob.m_21153_(mob.m_21233_());
        mob.m_21051_(Attributes.f_22284_).m_22100_(5 * healthFactor(players));
        // Scales the base left after the reset above rather than a constant: three players give
        // that base times 1.1 times 1.1.
        mob.m_21051_(Attributes.f_22279_).m_22100_(mob.m_21172_(Attributes.f_22279_) * 1.1 * combatFactor(players));
        if (mob.m_21051_(Attributes.f_22281_) != null) mob.m_21051_(Attributes.f_22281_).m_22100_(mob.m_21172_(Attributes.f_22281_) * combatFactor(players));
        // Cosmetic armour: modifiers stripped and never dropped
        ItemStack[] pieces = {new ItemStack(Items.f_42471_), new ItemStack(Items.f_42470_), new ItemStack(Items.f_42469_), new ItemStack(Items.f_42468_)};
        EquipmentSlot[] slots = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
        // Each piece gets an empty AttributeModifiers list and a drop chance of 0.
        for (int i = 0; i < pieces.length; i++) { pieces[i].m_41784_().m_128365_("AttributeModifiers", new ListTag()); mob.m_8061_(slots[i], pieces[i]); mob.m_21409_(slots[i], 0.0f); }
        mob.m_21530_();
    }

    public static void boss(FingerBearerEntity boss, int players) {
        boss.m_21051_(Attributes.f_22276_).m_22100_(FingerBearerEntity.BASE_HEALTH * healthFactor(players)); boss.m_21153_(boss.m_21233_());
        // Armour grows by 10% per extra player instead of the 25% that health uses, so four
        // players give 1.3 times BASE_ARMOR.
        boss.m_21051_(Attributes.f_22284_).m_22100_(FingerBearerEntity.BASE_ARMOR * (1 + 0.10 * extra(players)));
        boss.m_21051_(Attributes.f_22279_).m_22100_(0.29 * combatFactor(players));
        // Four players give a combat factor of 1.15, so 0.29 becomes 0.3335 and 7.5 becomes 8.625.
        boss.m_21051_(Attributes.f_22281_).m_22100_(7.5 * combatFactor(players));
        boss.setEncounterDamageScale((float) combatFactor(players));
    }
}
