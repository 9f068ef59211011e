// Stand-in for Forge 47's BuildCreativeModeTabContentsEvent (not the real class): collects the items added to one tab.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemLike> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) { this.tabKey = tabKey; }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }
    /**
     * Keeps the ItemLike itself; Forge turns it into an ItemStack with a visibility.
     */
    public void accept(Supplier<? extends ItemLike> item) { entries.add(item.get()); }

    /** Host side: what listeners added, in order. */
    public List<ItemLike> getEntries() { return entries; }
}
