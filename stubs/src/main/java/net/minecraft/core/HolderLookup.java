// Stand-in for Minecraft's HolderLookup: only what the mod calls.
package net.minecraft.core;

public interface HolderLookup {
    /** Handed to serializers; the stand-in's data needs no lookups. */
    interface Provider {
        Provider EMPTY = new Provider() { };
    }
}
