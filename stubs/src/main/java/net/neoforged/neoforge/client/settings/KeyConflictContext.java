// Stand-in for NeoForge's KeyConflictContext: when a key mapping may act.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    /** Any time. */
    UNIVERSAL,
    /** Only while a screen is open. */
    GUI,
    /** Only while no screen is open. */
    IN_GAME;

    public boolean isActive() {
        return switch (this) {
            case UNIVERSAL -> true;
            case GUI -> Minecraft.getInstance().screen != null;
            case IN_GAME -> Minecraft.getInstance().screen == null;
        };
    }
}
