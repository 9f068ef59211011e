// Stand-in for Forge 47's ForgeRegistries (not the real class): Forge views over the built-in registries the mod uses.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = ForgeRegistry.of(BuiltInRegistries.f_256975_, null);
    /** Unknown ids give AIR. */
    public static final IForgeRegistry<Item> ITEMS = ForgeRegistry.of(BuiltInRegistries.f_257033_, () -> Items.f_41852_);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = ForgeRegistry.of(BuiltInRegistries.f_256894_, null);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = ForgeRegistry.of(BuiltInRegistries.f_256876_, null);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = ForgeRegistry.of(BuiltInRegistries.f_256780_, null);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = ForgeRegistry.of(BuiltInRegistries.f_256951_, null);

    private ForgeRegistries() {}

    /** Makes sure the views above exist (class initialisation) before keyed lookups. */
    static void init() {}
}
