// Stand-in for Minecraft's AttributeModifier: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    /** The mod adds its amounts to the value; no other operation is used. */
    public enum Operation {
        ADD_VALUE
    }
}
