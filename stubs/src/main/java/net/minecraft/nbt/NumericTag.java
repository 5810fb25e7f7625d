// Stand-in for Minecraft's NumericTag: only what the mod calls.
package net.minecraft.nbt;

/** A tag holding a number; readers convert it to the width they ask for. */
public interface NumericTag extends Tag {
    Number getAsNumber();
}
