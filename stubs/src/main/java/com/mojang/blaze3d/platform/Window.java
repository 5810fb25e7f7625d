// Stand-in for Minecraft's Window: only its GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * The size starts at 427 by 240 and changes only through the setter, unlike Minecraft, where
     * the scaled size follows the framebuffer and the GUI scale.
     */
    private int guiScaledWidth = 427;
    private int guiScaledHeight = 240;

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }

    public void setGuiScaledSize(int width, int height) {
        guiScaledWidth = width;
        guiScaledHeight = height;
    }
}
