// Stand-in for Forge 47's ForgeSpawnEggItem (not the real class): a spawn egg whose entity type is resolved lazily.
package net.minecraftforge.common;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem extends SpawnEggItem {
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;

    /** The type does not exist yet when items are made, so the vanilla constructor gets null. */
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties props) {
        super(null, backgroundColor, highlightColor, props);
        // The tag passed to m_43228_ is ignored here; Forge checks the tag's entity id first.
        this.typeSupplier = type;
    }

    /** getType: the entity type this egg spawns. */
    @Override public EntityType<?> m_43228_(@Nullable CompoundTag tag) { return typeSupplier.get(); }
}
