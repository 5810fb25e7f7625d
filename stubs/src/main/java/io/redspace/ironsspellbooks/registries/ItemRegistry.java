// Stand-in for the spell library's ItemRegistry: the library items the mod uses.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.item.Scroll;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

public class ItemRegistry {
    public static final DeferredHolder<Item, Item> ARCANE_ESSENCE =
            DeferredHolder.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "arcane_essence"));
    public static final DeferredHolder<Item, Scroll> SCROLL =
            DeferredHolder.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "scroll"));
}
