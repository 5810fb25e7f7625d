package com.belnolin.client.gui;

import com.belnolin.client.ClientMindData;
import com.mojang.blaze3d.systems.RenderSystem;

import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SelectedSpellHudOverlay {

  public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
    Minecraft mc = Minecraft.getInstance();
    // Hidden while any screen is open, including the wheel itself, and when the GUI is toggled
    // off.
    if (mc.player == null || mc.options.hideGui || mc.screen != null) {
      return;
    }

    SpellData currentSpellData = ClientMindData.getSelectedSpell();
    if (currentSpellData == null || currentSpellData.equals(SpellData.EMPTY)) {
      return;
    }

    // Render on LEFT side, offset from offhand item
    ResourceLocation iconLocation = currentSpellData.getSpell().getSpellIconResource();

    int screenWidth = mc.getWindow().getGuiScaledWidth();
    int screenHeight = mc.getWindow().getGuiScaledHeight();

    // Position: to the left of offhand slot (which is at left of hotbar)
    // Hotbar is centered, spans 182 pixels. Offhand is at -29 from left edge
    int hotbarLeftX = (screenWidth / 2) - 91;
    int x = hotbarLeftX - 29; // Position to the left of offhand
    // The box is 22 tall, so it ends 1 pixel above the bottom edge.
    int y = screenHeight - 23; // Same height as hotbar

    // If offhand has item, shift left more
    ItemStack offhandItem = mc.player.getOffhandItem();
    if (!offhandItem.isEmpty()) {
      // With an offhand item, the box sits 58 pixels left of the hotbar.
      x -= 29; // Additional offset for offhand item
    }

    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();

    // Draw slot background
    int boxSize = 22;
    guiGraphics.fill(x, y, x + boxSize, y + boxSize, 0xFF666688);
    // The inner fill leaves a 1 pixel border.
    guiGraphics.fill(x + 1, y + 1, x + boxSize - 1, y + boxSize - 1, 0xFF333355);

    // Draw icon
    RenderSystem.setShader(GameRenderer::getPositionTexShader);
    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    // A 3 pixel inset centres the 16 pixel icon in the 22 pixel box: 3 + 16 + 3.
    guiGraphics.blit(iconLocation, x + 3, y + 3, 0, 0, 16, 16, 16, 16);

    // Draw Cooldown Overlay
    float cooldownPercent = ClientMagicData.getCooldownPercent(currentSpellData.getSpell());
    // Percents above 1 draw no overlay.
    if (cooldownPercent > 0 && cooldownPercent <= 1.0F) {
      int iconSize = 16;
      int overlayHeight = (int) (iconSize * cooldownPercent);
      // Draws what has been buffered so far, so the shade lands over the icon.
      guiGraphics.flush();
      guiGraphics.fill(x + 3, y + 3 + (iconSize - overlayHeight), x + 3 + iconSize, y + 3 + iconSize, 0x99000000);
    }

    RenderSystem.disableBlend();
  }
}
