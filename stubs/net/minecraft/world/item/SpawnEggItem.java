// Stand-in for Minecraft 1.20.1's SpawnEggItem (not the real class): an egg for one entity type, with its two colours.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * getType ignores the tag here, unlike Minecraft, which honours an EntityTag id.
 */
public class SpawnEggItem extends Item {
    @Nullable private final EntityType<?> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type;
    }

    /** getType: the entity type it spawns */
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) { return defaultType; }
}
