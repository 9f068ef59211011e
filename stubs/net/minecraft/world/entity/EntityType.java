// Stand-in for Minecraft 1.20.1's EntityType (not the real class): members the mod calls, by SRG name.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Keeps only the factory, size, id and save flag that the builder is given. It ignores the
 * category, summon, fire-immunity, tracking range and update interval, which the game's type
 * stores.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> f_20501_ = Builder.m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_("zombie"); // ZOMBIE
    public static final EntityType<Skeleton> f_20524_ = Builder.m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F).m_20702_(8).m_20712_("skeleton"); // SKELETON
    /**
     * The game's player type is also built with noSave, but this one is not, so canSerialize gives
     * true for players here.
     */
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC).m_20698_().m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2).m_20712_("player"); // PLAYER
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20).m_20712_("item"); // ITEM
    public static final EntityType<ArmorStand> f_20529_ = Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F).m_20702_(10).m_20712_("armor_stand"); // ARMOR_STAND
    public static final EntityType<Display.BlockDisplay> f_268573_ = Builder.m_20704_(Display.BlockDisplay::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20702_(10).m_20717_(1).m_20712_("block_display"); // BLOCK_DISPLAY
    public static final EntityType<Display.TextDisplay> f_268607_ = Builder.m_20704_(Display.TextDisplay::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20702_(10).m_20717_(1).m_20712_("text_display"); // TEXT_DISPLAY
    static { // the vanilla types above by id, as /summon finds them
        for (EntityType<?> type : java.util.List.of(f_20501_, f_20524_, f_20532_, f_20461_, f_20529_, f_268573_, f_268607_))
            net.minecraft.core.Registry.m_122965_(net.minecraft.core.registries.BuiltInRegistries.f_256780_, new net.minecraft.resources.ResourceLocation(type.id), type);
    }

    /** Makes an entity of a type in a level (constructor references such as FingerBearerEntity::new). */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    @Nullable private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String id;
    private final boolean serialize;

    public EntityType(@Nullable EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune,
                      EntityDimensions dimensions, int clientTrackingRange, int updateInterval, String id) {
        this.factory = factory; this.serialize = serialize;
        this.dimensions = dimensions; this.id = id;
    }

    /** create: a new entity of this type in the level, or null for a type without a factory */
    @Nullable public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }
    /** canSerialize: false for types built with noSave, which a save leaves out */
    public boolean canSerialize() { return serialize; }
    /** getDimensions */
    public EntityDimensions m_20680_() { return dimensions; }
    /** getDescriptionId: "entity.<namespace>.<path>" from the id given to build */
    public String m_20675_() { return "entity." + (id.contains(":") ? id : "minecraft:" + id).replace(':', '.'); }
    /** getDescription */
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    @Override public String toString() { return "EntityType[" + id + "]"; }

    public static class Builder<T extends Entity> {
        @Nullable private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean serialize = true, summon = true, fireImmune;
        private int clientTrackingRange = 5, updateInterval = 3;

        private Builder(@Nullable EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        /** createNothing: a type made elsewhere than through create (players) */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>(null, category); }
        /** sized */
        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        /** clientTrackingRange */
        public Builder<T> m_20702_(int chunks) { clientTrackingRange = chunks; return this; }
        /** updateInterval */
        public Builder<T> m_20717_(int ticks) { updateInterval = ticks; return this; }
        /** noSave */
        public Builder<T> m_20716_() { serialize = false; return this; }
        /** noSummon */
        public Builder<T> m_20698_() { summon = false; return this; }
        /** fireImmune */
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        /** build */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, serialize, summon, fireImmune, dimensions, clientTrackingRange, updateInterval, id);
        }
    }
}
