// Stand-in for Minecraft's Component: only what the mod calls.
package net.minecraft.network.chat;

/** A chat text: a literal or a translation key with arguments, plus appended parts. */
public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    /** getString() looks the key up in the language table and fills %s / %1$s with args. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    MutableComponent copy();
}
