// Stand-in for NeoForge's RegisterColorHandlersEvent: where items get their tint handlers.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class Item extends RegisterColorHandlersEvent {
        private static final Map<net.minecraft.world.item.Item, ItemColor> HANDLERS = new HashMap<>();

        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike item : items) {
                HANDLERS.put(item.asItem(), color);
            }
        }

        /** The tint of the stack's first layer, or -1 when its item has no handler. */
        public static int colourOf(ItemStack stack) {
            ItemColor color = HANDLERS.get(stack.getItem());
            return color == null ? -1 : color.getColor(stack, 0);
        }
    }
}
