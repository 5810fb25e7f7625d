// Stand-in for Minecraft's KeyMapping: a named binding to a key, with its held state and queued presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final KeyConflictContext context;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode,
                      String category) {
        this.name = name;
        this.context = context;
        this.key = type.getOrCreate(keyCode);
        ALL.add(this);
    }

    /** The game calls this when the key goes down or up. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                mapping.down = down;
            }
        }
    }

    /** The game calls this on each press; a mapping outside its context ignores it. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key && mapping.context.isActive()) {
                mapping.clickCount++;
            }
        }
    }

    /** Opening a screen lets go of every held mapping. */
    public static void releaseAll() {
        for (KeyMapping mapping : ALL) {
            mapping.down = false;
        }
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean isDown() {
        return down && context.isActive();
    }

    /** Takes one queued press, if there is one. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
