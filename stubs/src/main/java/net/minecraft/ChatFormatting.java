// Stand-in for Minecraft's ChatFormatting: only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, AQUA, RED, LIGHT_PURPLE, YELLOW, GOLD, BOLD
}
