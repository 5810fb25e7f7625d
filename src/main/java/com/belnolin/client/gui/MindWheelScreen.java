/*
 * Draws a nine-slot radial spell picker centred on the screen and lets the player choose a spell
 * by pointing at a slot and releasing the mouse. The slot contents are copied in once from the
 * player's mind codex data in init. Each frame, render recomputes the layout and the hovered slot,
 * then paints the slots, icons, cooldowns, labels and info panel in that order. The hovered index
 * it stores is what mouseReleased later reads, and the choice is written to ClientMindData. Sizes,
 * slot positions and the hovered index are fields shared by every drawing and hit-test method.
 */
package com.belnolin.client.gui;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.client.ClientMindData;
import com.belnolin.util.MindCodexHelper;
import com.mojang.blaze3d.systems.RenderSystem;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

/**
 * Dynamic-sized circular spell wheel.
 * Releasing the mouse selects the hovered spell and closes the wheel.
 * Scales based on screen resolution to prevent overlapping.
 */
public class MindWheelScreen extends Screen {
  
  /**
   * Slot contents, indexed the same way as slotX and slotY. The nine nulls are replaced in init,
   * and later code calls equals on every entry, so the codex must supply nine non-null entries.
   */
  private SpellData[] wheelSpells = new SpellData[9];
  /**
   * Hovered slot index from the most recent frame, or -1 when the pointer is in the centre zone.
   */
  private int selectedIndex = -1;

  // Dynamic sizing based on screen resolution
  private int wheelRadius;
  /**
   * Recomputed every frame by calculateSizes, so these values follow window resizes without
   * reopening the screen.
   */
  private int slotSize;
  private int centerIconSize;

  // Pre-calculated positions
  private int centerX, centerY;
  private int[] slotX = new int[9];
  private int[] slotY = new int[9];
  
  /**
   * Cached tooltip for the current pointer position. Null means no tooltip is drawn.
   */
  private List<Component> tooltipLines = null;

  /**
   * Starting at -1 makes the first frame differ from any real pointer position, so the tooltip is
   * computed straight away.
   */
  private int lastMouseX = -1, lastMouseY = -1;

  public MindWheelScreen() {
    super(Component.translatable("gui.belnolin.wheel.title"));
  }

  @Override
  protected void init() {
    super.init();
    // Load spells from player's mind codex
    MindCodexData data = MindCodexHelper.getData(minecraft.player);
    wheelSpells = data.getWheelSlots();
    calculateSizes();
  }
  
  /**
   * Close wheel when any key is released, without changing the selection
   */
  @Override
  public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
    // Any key release closes the wheel, including the key that may have opened it.
    onClose();
    return true;
  }

  /**
   * Select the hovered spell and close the wheel on mouse release
   */
  @Override
  public boolean mouseReleased(double mouseX, double mouseY, int button) {
    // Releasing over an empty slot or the centre leaves the current selection unchanged, but the
    // wheel still closes.
    if (selectedIndex >= 0 && selectedIndex < 9) {
      SpellData selected = wheelSpells[selectedIndex];
      if (!selected.equals(SpellData.EMPTY)) {
        ClientMindData.setSelectedSpell(selected);
      }
    }
    onClose();
    return true;
  }

  @Override
  public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    renderBackground(guiGraphics, mouseX, mouseY, partialTick);

    // Layout must be recomputed before the hit test below, which reads centerX, centerY and the
    // slot positions.
    calculateSizes();

    // Calculate selected slot
    selectedIndex = calculateSelectedIndex(mouseX, mouseY);

    // Update tooltip
    if (mouseX != lastMouseX || mouseY != lastMouseY) {
      // The tooltip is rebuilt only when the pointer moves, which avoids recreating the components
      // every frame.
      lastMouseX = mouseX;
      lastMouseY = mouseY;
      updateTooltip(mouseX, mouseY);
    }

    // Render wheel elements
    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();

    // 1. Render slot backgrounds
    renderSlotBackgrounds(guiGraphics);

    RenderSystem.disableBlend();

    // 2. Render icons
    RenderSystem.setShader(GameRenderer::getPositionTexShader);
    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    renderSlotIcons(guiGraphics);

    // 3. Render Cooldown overlays
    renderCooldownOverlays(guiGraphics);

    // Reset shader color for text
    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

    // 4. Render numbers
    renderNumbers(guiGraphics);

    // 5. Render center info
    renderCenterInfo(guiGraphics);

    // 6. Render tooltip last
    if (tooltipLines != null && !tooltipLines.isEmpty()) {
      guiGraphics.renderComponentTooltip(font, tooltipLines, mouseX, mouseY);
    }
  }

  /**
   * Calculate sizes based on current screen resolution
   */
  private void calculateSizes() {
    int screenWidth = width;
    int screenHeight = height;
    centerX = screenWidth / 2;
    centerY = screenHeight / 2;

    // Example: a 854x480 GUI gives minDimension 480, so the radius is 86, the slot size 33 and the
    // centre icon 28, all within their clamps.
    int minDimension = Math.min(screenWidth, screenHeight);

    // Target: wheel takes ~35-40% of screen's smaller dimension
    wheelRadius = (int) (minDimension * 0.18);

    // Slot size: ~7% of screen
    slotSize = (int) (minDimension * 0.07);

    // Center icon: ~6% of screen
    centerIconSize = (int) (minDimension * 0.06);

    // Clamp sizes to minimum and maximum bounds
    wheelRadius = Math.max(70, Math.min(wheelRadius, 130));
    slotSize = Math.max(28, Math.min(slotSize, 44));
    centerIconSize = Math.max(20, Math.min(centerIconSize, 36));

    // Pre-calculate slot positions
    for (int i = 0; i < 9; i++) {
      // Slot 0 sits straight above the centre, at -90 degrees. Because screen y grows downward,
      // each next slot is 40 degrees further clockwise.
      double angle = (2 * Math.PI * i / 9) - (Math.PI / 2);
      slotX[i] = centerX + (int) (wheelRadius * Math.cos(angle));
      slotY[i] = centerY + (int) (wheelRadius * Math.sin(angle));
    }
  }

  private int calculateSelectedIndex(int mouseX, int mouseY) {
    double dx = mouseX - centerX;
    double dy = mouseY - centerY;
    double distance = Math.sqrt(dx * dx + dy * dy);

    // The 30-pixel dead zone is fixed and does not scale with wheelRadius.
    if (distance < 30) {
      return -1; // Center zone - no selection
    }

    double angle = Math.atan2(dy, dx);
    // Shifting by a quarter turn makes angle 0 point up, so it matches slot 0 in calculateSizes.
    // atan2 returns values in (-PI, PI], so the shifted range is (-PI/2, 3PI/2], and the wrap
    // below brings it into [0, 2PI).
    angle += Math.PI / 2;
    if (angle < 0)
      angle += 2 * Math.PI;

    double anglePerSlot = (2 * Math.PI) / 9;
    // Rounding picks the nearest slot centre. Example: a pointer straight right of centre gives
    // 1.571/0.698 = 2.25, which selects slot 2 at -10 degrees. An angle just under 2PI rounds to
    // 9, and the modulo maps it back to slot 0.
    int index = (int) Math.round(angle / anglePerSlot) % 9;

    return Mth.clamp(index, 0, 8);
  }

  private void renderSlotBackgrounds(GuiGraphics guiGraphics) {
    // Center circle - dark background
    int centerRadius = centerIconSize + 8;
    // The centre backdrop is a square of side 2*(centerIconSize+8) drawn behind the selected-spell
    // icon.
    guiGraphics.fill(
        centerX - centerRadius, centerY - centerRadius,
        centerX + centerRadius, centerY + centerRadius,
        0xFF222244); // Opaque dark blue

    // Center border
    drawBorder(guiGraphics,
        centerX - centerRadius, centerY - centerRadius,
        centerRadius * 2, centerRadius * 2,
        0xFF4444AA);

    // Slot backgrounds
    for (int i = 0; i < 9; i++) {
      int x = slotX[i];
      int y = slotY[i];
      int halfSize = slotSize / 2;

      // Slot background
      int borderColor = (i == selectedIndex) ? 0xFFFFFF00 : 0xFF666688;
      // Each slot is drawn as a border-coloured square 2 pixels larger on every side, with the
      // background square painted over it. That order leaves a 2-pixel frame.
      int bgColor = (i == selectedIndex) ? 0xFF555577 : 0xFF333355; // Opaque

      guiGraphics.fill(
          x - halfSize - 2, y - halfSize - 2,
          x + halfSize + 2, y + halfSize + 2,
          borderColor);

      guiGraphics.fill(
          x - halfSize, y - halfSize,
          x + halfSize, y + halfSize,
          bgColor);
    }
  }

  private void renderSlotIcons(GuiGraphics guiGraphics) {
    // Reset shader to be safe
    RenderSystem.setShader(GameRenderer::getPositionTexShader);
    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    RenderSystem.enableBlend();

    // Center icon - the currently selected spell
    SpellData current = ClientMindData.getSelectedSpell();
    // Icons are always 16x16 and centred on their point, whatever slotSize is.
    if (!current.equals(SpellData.EMPTY)) {
      guiGraphics.blit(current.getSpell().getSpellIconResource(),
          centerX - 8, centerY - 8, 0, 0, 16, 16, 16, 16);
    }

    // Wheel slots
    for (int i = 0; i < 9; i++) {
      if (!wheelSpells[i].equals(SpellData.EMPTY)) {
        int x = slotX[i];
        int y = slotY[i];
        guiGraphics.blit(wheelSpells[i].getSpell().getSpellIconResource(),
            x - 8, y - 8, 0, 0, 16, 16, 16, 16);
      }
    }

    RenderSystem.disableBlend();
  }

  private void renderCooldownOverlays(GuiGraphics guiGraphics) {
    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();

    for (int i = 0; i < 9; i++) {
      if (!wheelSpells[i].equals(SpellData.EMPTY)) {
        // Slots with no cooldown are skipped entirely.
        float cooldownPercent = ClientMagicData.getCooldownPercent(wheelSpells[i].getSpell());
        if (cooldownPercent <= 0)
          continue;

        int x = slotX[i];
        int y = slotY[i];
        int iconSize = slotSize - 8;
        // The overlay rises from the bottom of the icon area. Example: slotSize 33 gives iconSize
        // 25 and a half of 12. At 0.4 cooldown the height is 10, so the fill runs from y+3 to
        // y+12.
        int overlayHeight = (int) (iconSize * cooldownPercent);

        guiGraphics.fill(
            x - iconSize / 2, y - iconSize / 2 + (iconSize - overlayHeight),
            x + iconSize / 2, y + iconSize / 2,
            0xAA000000); // Semi-transparent black overlay
      }
    }

    RenderSystem.disableBlend();
  }

  private void renderNumbers(GuiGraphics guiGraphics) {
    for (int i = 0; i < 9; i++) {
      guiGraphics.drawString(font,
          String.valueOf(i + 1),
          slotX[i] - 3, slotY[i] - slotSize / 2 - 10,
          (i == selectedIndex) ? 0xFFFF00 : 0xAAAAAA);
    }
  }

  private void renderCenterInfo(GuiGraphics guiGraphics) {
    // The selectedIndex >= 0 check must come first, because -1 would be an invalid array index.
    if (selectedIndex >= 0 && !wheelSpells[selectedIndex].equals(SpellData.EMPTY)) {
      SpellData spell = wheelSpells[selectedIndex];
      // The panel starts 35 pixels below the lowest point of the wheel radius. Its lines are 12
      // pixels apart.
      int infoY = centerY + wheelRadius + 35;

      // Spell Name
      Component name = spell.getSpell().getDisplayName(minecraft.player);
      guiGraphics.drawString(font, name, centerX - font.width(name) / 2, infoY, 0xFFFFFF);

      // Level
      String level = "Level " + spell.getLevel();
      guiGraphics.drawString(font, level, centerX - font.width(level) / 2, infoY + 12, 0xAAAAAA);

      // Mana Cost with IronSpells translation
      int manaCost = spell.getSpell().getManaCost(spell.getLevel());
      Component mana = Component.translatable("ui.irons_spellbooks.mana_cost", manaCost);
      guiGraphics.drawString(font, mana, centerX - font.width(mana) / 2, infoY + 24, 0x44AAFF);

      // Cooldown
      float cooldownPercent = ClientMagicData.getCooldownPercent(spell.getSpell());
      if (cooldownPercent > 0) {
        // Cooldown ticks are scaled by the remaining fraction and divided by 20 ticks per second,
        // then truncated. Example: 200 ticks at 0.5 shows 5s, and anything under one second shows
        // 0s.
        int remaining = (int) (spell.getSpell().getSpellCooldown() * cooldownPercent / 20);
        Component cd = Component.translatable("gui.belnolin.on_cooldown", remaining + "s");
        guiGraphics.drawString(font, cd, centerX - font.width(cd) / 2, infoY + 36, 0xFF4444);
      }
    } else {
      // Hint text
      Component hint = Component.translatable("gui.belnolin.wheel.hint");
      guiGraphics.drawString(font, hint, centerX - font.width(hint) / 2, centerY, 0xAAAAAA);
    }
  }

  private void updateTooltip(int mouseX, int mouseY) {
    tooltipLines = null;

    for (int i = 0; i < 9; i++) {
      // Hit boxes are squares with inclusive edges, matching the drawn slot background without its
      // border.
      if (mouseX >= slotX[i] - slotSize / 2 && mouseX <= slotX[i] + slotSize / 2 &&
          mouseY >= slotY[i] - slotSize / 2 && mouseY <= slotY[i] + slotSize / 2) {
        if (!wheelSpells[i].equals(SpellData.EMPTY)) {
          tooltipLines = createTooltip(wheelSpells[i]);
        }
        // The first slot containing the pointer ends the search even when that slot is empty, so
        // the centre check below is not reached.
        return;
      }
    }

    // Center icon tooltip
    SpellData current = ClientMindData.getSelectedSpell();
    int centerRadius = centerIconSize + 8;
    // This is the same square used for the centre backdrop, so hovering it shows the currently
    // selected spell.
    if (mouseX >= centerX - centerRadius && mouseX <= centerX + centerRadius &&
        mouseY >= centerY - centerRadius && mouseY <= centerY + centerRadius) {
      if (!current.equals(SpellData.EMPTY)) {
        tooltipLines = createTooltip(current);
      }
    }
  }

  private List<Component> createTooltip(SpellData spellData) {
    // An empty list counts as no tooltip in render, just as null does.
    if (spellData.equals(SpellData.EMPTY))
      return new ArrayList<>();

    List<Component> lines = new ArrayList<>();
    AbstractSpell spell = spellData.getSpell();
    int level = spellData.getLevel();

    lines.add(spell.getDisplayName(minecraft.player).withStyle(ChatFormatting.BOLD));
    lines.add(Component.literal("Level " + level).withStyle(ChatFormatting.GRAY));
    lines.add(spell.getSchoolType().getDisplayName());

    // Mana Cost
    int manaCost = spell.getManaCost(level);
    lines.add(Component.translatable("ui.irons_spellbooks.mana_cost", manaCost)
        .withStyle(ChatFormatting.AQUA));

    // Cooldown
    int cooldownTicks = spell.getSpellCooldown();
    // Ticks are converted at 20 per second and shown with one decimal. Example: 30 ticks shows
    // 1.5.
    float cooldownSeconds = cooldownTicks / 20.0f;
    lines.add(Component.translatable("gui.belnolin.cooldown", String.format("%.1f", cooldownSeconds))
        .withStyle(ChatFormatting.RED));

    // Cast Time
    int castTime = spell.getCastTime(level);
    // The cast-time line is added only for a positive cast time.
    if (castTime > 0) {
      float castSeconds = castTime / 20.0f;
      lines.add(Component.translatable("gui.belnolin.cast_time", String.format("%.1f", castSeconds))
          .withStyle(ChatFormatting.YELLOW));
    }

    // The spell-specific lines are appended last and receive null as their second argument.
    for (MutableComponent line : spell.getUniqueInfo(level, null)) {
      lines.add(line);
    }

    return lines;
  }

  private void drawBorder(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
    // Four 2-pixel strips are drawn inside the given rectangle, so the outline never extends past
    // x+width or y+height.
    guiGraphics.fill(x, y, x + width, y + 2, color);
    guiGraphics.fill(x, y + height - 2, x + width, y + height, color);
    guiGraphics.fill(x, y, x + 2, y + height, color);
    guiGraphics.fill(x + width - 2, y, x + width, y + height, color);
  }

  @Override
  public boolean isPauseScreen() {
    // Returning false keeps the game running while the wheel is open.
    return false;
  }
}
