/*
 * Registers the tome of mind as belnolin:tome_of_mind, a TomeOfMindItem of rare rarity that stacks
 * to one; the supplier yields the item only after ITEMS has been registered.
 */
package com.belnolin.item;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "belnolin");

    public static final Supplier<Item> TOME_OF_MIND = ITEMS.register("tome_of_mind",
            () -> new TomeOfMindItem(new Item.Properties()
                    .stacksTo(1)
                    .rarity(Rarity.RARE)));
}
