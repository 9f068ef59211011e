// Stand-in for Minecraft 1.20.1's BuiltInRegistries (not the real class): static registries over plain maps.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /** REGISTRY: every built-in registry by its key's location */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final MappedRegistry<Registry<?>> f_257047_ = new MappedRegistry(ResourceKey.m_135788_(new ResourceLocation("root")));

    /**
     * The real BLOCK, ITEM and ENTITY_TYPE registries are defaulted, so an unknown id or value
     * gives a default entry; these plain maps give null instead and start empty.
     */
    public static final Registry<net.minecraft.world.level.block.Block> f_256975_ = create(Registries.f_256747_); // BLOCK
    public static final Registry<net.minecraft.world.item.Item> f_257033_ = create("item"); // ITEM
    public static final Registry<net.minecraft.world.item.enchantment.Enchantment> f_256876_ = create("enchantment"); // ENCHANTMENT
    public static final Registry<net.minecraft.world.entity.EntityType<?>> f_256780_ = create("entity_type"); // ENTITY_TYPE
    public static final Registry<net.minecraft.sounds.SoundEvent> f_256894_ = create("sound_event"); // SOUND_EVENT
    public static final Registry<net.minecraft.world.entity.ai.attributes.Attribute> f_256951_ = create("attribute"); // ATTRIBUTE
    static {
        create(Registries.f_279569_); // CREATIVE_MODE_TAB
        create(Registries.f_256938_);
        create(Registries.f_256786_);
        create(Registries.f_256983_);
    }

    private static <T> Registry<T> create(String name) { return create(ResourceKey.<T>m_135788_(new ResourceLocation(name))); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        f_257047_.register((ResourceKey) ResourceKey.m_135785_((ResourceKey) f_257047_.m_123023_(), key.m_135782_()), registry);
        return registry;
    }
}
