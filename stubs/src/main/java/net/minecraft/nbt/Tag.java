// Stand-in for Minecraft's Tag: only what the mod calls.
package net.minecraft.nbt;

/** A value in a tag tree; toString gives the SNBT text. */
public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
