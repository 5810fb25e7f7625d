// Stand-in for Minecraft's GuiGraphics: records the text and tooltip lines drawn, in order, for printing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** A line of text and where its left end was drawn. */
    public record Text(int x, int y, String text) {
    }

    private final List<Text> text = new ArrayList<>();
    private final List<String> tooltip = new ArrayList<>();

    public List<Text> getText() {
        return text;
    }

    public List<String> getTooltip() {
        return tooltip;
    }

    /**
     * Colour is ignored and nothing is returned, unlike the game's drawString, which draws in that
     * colour and returns where the text ends.
     */
    public void drawString(Font font, String line, int x, int y, int colour) {
        text.add(new Text(x, y, line));
    }

    /**
     * The shadow flag is dropped, while the game draws a shadow only when it is true.
     */
    public void drawString(Font font, String line, int x, int y, int colour, boolean shadow) {
        drawString(font, line, x, y, colour);
    }

    public void drawString(Font font, Component line, int x, int y, int colour) {
        drawString(font, line.getString(), x, y, colour);
    }

    public void drawString(Font font, Component line, int x, int y, int colour, boolean shadow) {
        drawString(font, line.getString(), x, y, colour);
    }

    public void drawCenteredString(Font font, String line, int x, int y, int colour) {
        drawString(font, line, x - font.width(line) / 2, y, colour);
    }

    public void drawCenteredString(Font font, Component line, int x, int y, int colour) {
        drawCenteredString(font, line.getString(), x, y, colour);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        for (Component line : lines) {
            tooltip.add(line.getString());
        }
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<?> image, int mouseX, int mouseY) {
        renderComponentTooltip(font, lines, mouseX, mouseY);
    }

    // Shapes leave no record; an image is recorded by its texture, so a console can tell which icon is drawn.
    public void fill(int x1, int y1, int x2, int y2, int colour) {
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colourFrom, int colourTo) {
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        text.add(new Text(x, y, "[" + texture.getPath().replaceAll(".*/|\\.png$", "") + "]"));
    }

    public void flush() {
    }
}
