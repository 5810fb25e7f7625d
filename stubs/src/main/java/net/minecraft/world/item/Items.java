// Stand-in for Minecraft's Items: the vanilla items the mod names, plus one item for each block that has one.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air");
    public static final Item BOOK = register("book");
    public static final Item DIAMOND = register("diamond");
    public static final Item WHEAT = register("wheat");
    public static final Item COOKIE = register("cookie");
    public static final Item COCOA_BEANS = register("cocoa_beans");
    public static final Item STRING = register("string");

    static {
        ResourceLocation water = BuiltInRegistries.BLOCK.getKey(Blocks.WATER);
        for (ResourceLocation id : BuiltInRegistries.BLOCK.entries().keySet()) {
            if (!BuiltInRegistries.ITEM.containsKey(id) && !id.equals(water)) {
                // These are plain items that cannot place their block, unlike Minecraft's block
                // items.
                BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties()));
            }
        }
    }

    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
