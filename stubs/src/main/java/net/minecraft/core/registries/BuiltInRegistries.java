// Stand-in for Minecraft's BuiltInRegistries: the registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Only four registries here, unlike Minecraft, which has many more.
 */
public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = Registry.of(Registries.BLOCK);
    public static final Registry<Item> ITEM = Registry.of(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = Registry.of(Registries.ENTITY_TYPE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = Registry.of(Registries.DATA_COMPONENT_TYPE);
}
