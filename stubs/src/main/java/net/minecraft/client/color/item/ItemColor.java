// Stand-in for Minecraft's ItemColor: the 0xAARRGGBB tint of one layer of an item stack, or -1 for none.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
