// Stand-in for Minecraft's DataComponents: only what the mod calls.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.DyedItemColor;

public class DataComponents {
    /**
     * Built with no codecs here; Minecraft's dyed_color component is saved and synced.
     */
    public static final DataComponentType<DyedItemColor> DYED_COLOR = BuiltInRegistries.DATA_COMPONENT_TYPE.register(
            ResourceLocation.withDefaultNamespace("dyed_color"), DataComponentType.<DyedItemColor>builder().build());
}
