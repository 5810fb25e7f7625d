/*
 * Shows the player's learned spells as a scrollable grid on the left and a nine-slot spell wheel
 * on the right, and sends wheel and forget changes to the server. init first computes
 * screen-scaled geometry in calculateLayout, then builds the spell list and wheel slots from the
 * player's MindCodexData. render, mouseClicked and mouseScrolled all read the same layout fields,
 * so hit tests line up with what is drawn. Clicking a library icon sets a selection, and a later
 * wheel-slot click sends an UpdateWheelSlotPacket; the Delete button opens a confirmation dialog
 * whose Yes sends a ForgetSpellPacket. After each change, or when onServerDataSync is called,
 * refreshData rebuilds both lists, while hover and tooltip state are recomputed every frame during
 * rendering.
 */
package com.belnolin.client.gui;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.network.ForgetSpellPacket;
import com.belnolin.network.NetworkHandler;
import com.belnolin.network.UpdateWheelSlotPacket;
import com.belnolin.util.MindCodexHelper;
import com.mojang.blaze3d.systems.RenderSystem;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Mind Codex GUI - layout scales with the screen size
 * 
 * Layout:
 * - LEFT: Learned Spells library (4-8 columns, screen-scaled)
 * - RIGHT: Spell Wheel (responsive size)
 */
public class MindCodexScreen extends Screen {
    
    /**
     * Pixel pitch of the library grid and the square size of each wheel slot; panel width, panel
     * height, grid positions and wheel hit boxes are all built from multiples or offsets of it.
     */
    private static final int SLOT_SIZE = 28;
    /**
     * Library hit boxes and slot backgrounds use this size, 4 pixels less than the pitch, which
     * leaves a gap between neighbouring icons; the drawn texture is 8 pixels smaller again.
     */
    private static final int LIBRARY_ICON_SIZE = 24;
    /**
     * Column bounds for the library grid; the lower bound keeps libraryCols above zero, which the
     * row divisions in loadLearnedSpells and rendering need.
     */
    private static final int MIN_LIBRARY_COLS = 4;
    private static final int MAX_LIBRARY_COLS = 8;
    
    // Dynamic layout values (calculated from screen size)
    private int libraryX, libraryY, libraryWidth, libraryHeight;
    /**
     * Set by calculateLayout, which has to run before loadLearnedSpells because the scroll range
     * is computed from it.
     */
    private int libraryCols;
    /**
     * Wheel slots sit on a circle of this radius around this centre; createWheelSlots turns them
     * into fixed slot rectangles.
     */
    private int wheelCenterX, wheelCenterY, wheelRadius;
    private int doneButtonX, doneButtonY;
    
    // Data
    private final List<LearnedSpellEntry> learnedSpells = new ArrayList<>();
    /**
     * Indices 0 to 8 are the slot numbers sent to the server, while the labels drawn above the
     * slots show them as 1 to 9.
     */
    private final WheelSlot[] wheelSlots = new WheelSlot[9];
    
    // State
    private int scrollOffset = 0;
    /**
     * Scrolling counts whole rows, not spells, so the first visible spell index is scrollOffset
     * times libraryCols.
     */
    private int maxScroll = 0;
    /**
     * selectedSpell and isSelected are set and cleared together; both placing into the wheel and
     * opening the delete dialog check both.
     */
    private SpellData selectedSpell = SpellData.EMPTY;
    private boolean isSelected = false;
    
    // Tooltip state
    private int hoveredWheelSlot = -1;
    private int hoveredLibraryIndex = -1;
    /**
     * Null or empty means no tooltip; renderLibraryPanel resets it to null each frame and
     * whichever panel finds a hovered icon last fills it.
     */
    private List<Component> tooltipLines = null;
    
    // Delete confirmation state
    private boolean showDeleteConfirm = false;
    /**
     * Held apart from selectedSpell because the Yes handler clears the selection in the same step
     * in which it reads this spell.
     */
    private SpellData spellToDelete = SpellData.EMPTY;
    /**
     * Dialog rectangle, set once in init and shared by the drawing code and the click tests.
     */
    private int deleteConfirmX, deleteConfirmY, deleteConfirmWidth, deleteConfirmHeight;
    
    /**
     * The title from this translation key is drawn centred at the top of the screen by render.
     */
    public MindCodexScreen() {
        super(Component.translatable("gui.belnolin.mind_codex.title"));
    }
    
    /**
     * The game runs this both when the screen opens and when the window is resized, so layout,
     * spell data and both buttons are rebuilt each time, while scrollOffset carries over and is
     * clamped again in loadLearnedSpells.
     */
    @Override
    protected void init() {
        super.init();
        
        // Calculate responsive layout
        calculateLayout();
        
        // Order matters: calculateLayout above supplies libraryCols and libraryHeight for the
        // scroll range and the wheel centre and radius for the slot positions.
        MindCodexData data = MindCodexHelper.getData(minecraft.player);
        loadLearnedSpells(data);
        createWheelSlots(data);
        
        // Calculate delete confirm dialog position (centered)
        deleteConfirmWidth = 220;
        deleteConfirmHeight = 95;
        // Centred on screen; for an 854x480 screen the dialog's top-left corner is (317, 192).
        deleteConfirmX = (width - deleteConfirmWidth) / 2;
        deleteConfirmY = (height - deleteConfirmHeight) / 2;
        
        // Done button
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
                .bounds(doneButtonX, doneButtonY, 100, 20)
                .build());
        
        // Delete button (below library panel)
        int deleteButtonWidth = 100;
        // Centred under the library panel; on an 854x480 screen it lands at x 15 + (184 - 100) / 2
        // = 57 and y 77 + 325 + 10 = 412.
        int deleteButtonX = libraryX + (libraryWidth - deleteButtonWidth) / 2;
        int deleteButtonY = libraryY + libraryHeight + 10;
        // Keeps the 20-pixel button inside the screen with a 5-pixel margin when the library panel
        // reaches near the bottom.
        if (deleteButtonY > height - 25) deleteButtonY = height - 25;
        
        addRenderableWidget(Button.builder(Component.translatable("gui.belnolin.delete"), 
                button -> {
                    // Opens the dialog only when there is a selection; otherwise the hint goes to
                    // the local player's chat.
                    if (isSelected && !selectedSpell.equals(SpellData.EMPTY)) {
                        showDeleteConfirm = true;
                        spellToDelete = selectedSpell;
                    } else if (minecraft.player != null) {
                        minecraft.player.sendSystemMessage(Component.literal("Select a spell first!"));
                    }
                })
                .bounds(deleteButtonX, deleteButtonY, deleteButtonWidth, 20)
                .build());
    }
    
    /**
     * Calculate responsive layout based on screen size
     */
    private void calculateLayout() {
        // Worked example for 854x480: panel width 213 clamps to 200, giving 6 columns,
        // libraryWidth 184, 12 rows clamped to 10, libraryHeight 325 and libraryY 77; the wheel
        // radius is 86, centred at (738, 240), and the Done button sits at (688, 376).
        int screenWidth = width;
        int screenHeight = height;
        
        // === LIBRARY PANEL (LEFT) ===
        // Width: ~25% of screen, min 120, max 200
        int panelWidth = (int) (screenWidth * 0.25);
        panelWidth = Math.max(120, Math.min(panelWidth, 200));
        
        // Calculate columns that fit
        libraryCols = (panelWidth - 20) / SLOT_SIZE;
        // (panelWidth - 20) / 28 gives 3 columns at the minimum width of 120 and 6 at the maximum
        // of 200, so the lower clamp to 4 takes effect on small screens and the upper clamp to 8
        // never does.
        libraryCols = Math.max(MIN_LIBRARY_COLS, Math.min(MAX_LIBRARY_COLS, libraryCols));
        
        // Recalculate actual width based on columns
        libraryWidth = libraryCols * SLOT_SIZE + 16;
        
        // Height: fit at least 4 rows, max 10 rows
        int maxRows = (screenHeight - 120) / SLOT_SIZE;
        maxRows = Math.max(4, Math.min(maxRows, 10));
        // The extra 45 pixels leave room for padding; only (libraryHeight - 50) / SLOT_SIZE rows
        // are drawn, which is 9 rows for a 10-row height.
        libraryHeight = maxRows * SLOT_SIZE + 45;
        
        // Position: left side with margin, vertically centered
        libraryX = 15;
        // Centred vertically; a tall panel on a short screen can give a small or negative Y.
        libraryY = (screenHeight - libraryHeight) / 2;
        
        // === WHEEL PANEL (RIGHT) ===
        // Radius: ~18% of screen dimension
        int minDimension = Math.min(screenWidth, screenHeight);
        wheelRadius = (int) (minDimension * 0.18);
        // Radius is clamped to 70..130 pixels whatever the screen size.
        wheelRadius = Math.max(70, Math.min(wheelRadius, 130));
        
        // Center position: right side
        wheelCenterX = screenWidth - wheelRadius - 30;
        wheelCenterY = screenHeight / 2;
        
        // Done button: below wheel
        int doneButtonWidth = 100;
        doneButtonX = wheelCenterX - doneButtonWidth / 2;
        // Placed 50 pixels below the bottom slot's centre so it clears that slot and its label.
        doneButtonY = wheelCenterY + wheelRadius + 50;
        
        // Keep button on screen
        if (doneButtonY > screenHeight - 25) {
            doneButtonY = screenHeight - 25;
        }
    }
    
    /**
     * Rebuilds the list from scratch, dropping any learned id the spell registry cannot resolve.
     */
    private void loadLearnedSpells(MindCodexData data) {
        learnedSpells.clear();
        
        Map<ResourceLocation, Integer> learned = data.getAllLearnedSpells();
        for (Map.Entry<ResourceLocation, Integer> entry : learned.entrySet()) {
            AbstractSpell spell = SpellRegistry.getSpell(entry.getKey());
            if (spell != null) {
                int level = entry.getValue();
                // inWheel is a snapshot taken at load time; it only changes when the list is
                // rebuilt.
                boolean inWheel = data.isInWheel(entry.getKey());
                learnedSpells.add(new LearnedSpellEntry(new SpellData(spell, level), inWheel));
            }
        }
        
        // Sort by school then name
        learnedSpells.sort((a, b) -> {
            // Spells are grouped by the school id's string form and ordered by spell name within
            // each school, so the grid order stays stable between rebuilds.
            int schoolCompare = a.spell.getSpell().getSchoolType().getId().toString()
                    .compareTo(b.spell.getSpell().getSchoolType().getId().toString());
            if (schoolCompare != 0) return schoolCompare;
            return a.spell.getSpell().getSpellName().compareTo(b.spell.getSpell().getSpellName());
        });
        
        // Calculate scroll (same visible row count as the rendered grid)
        int rows = (learnedSpells.size() + libraryCols - 1) / libraryCols;
        // Rows round up, so 9 spells in 4 columns make 3 rows, and no spells make 0 rows with
        // maxScroll 0. The visible row count (libraryHeight - 50) / SLOT_SIZE must stay equal to
        // iconsPerCol in rendering and in click handling. A shrunk list or screen pulls the offset
        // back within the new maxScroll.
        maxScroll = Math.max(0, rows - (libraryHeight - 50) / SLOT_SIZE);
        scrollOffset = Math.min(scrollOffset, maxScroll);
    }
    
    /**
     * Slot i sits at angle 2*pi*i/9 minus pi/2, so slot 0 is straight up and the following slots
     * go clockwise in 40-degree steps, since screen Y grows downward.
     */
    private void createWheelSlots(MindCodexData data) {
        for (int i = 0; i < 9; i++) {
            double angle = (2 * Math.PI * i / 9.0) - Math.PI / 2;
            // Subtracting half a slot turns the point on the circle into the slot's top-left
            // corner, so each slot is centred on the circle.
            int x = wheelCenterX + (int) (wheelRadius * Math.cos(angle)) - SLOT_SIZE / 2;
            int y = wheelCenterY + (int) (wheelRadius * Math.sin(angle)) - SLOT_SIZE / 2;
            
            // Each slot's spell comes from the player data; an unused slot is expected to hold
            // SpellData.EMPTY, which the drawing and tooltip code test for.
            SpellData slotSpell = data.getWheelSlot(i);
            wheelSlots[i] = new WheelSlot(x, y, SLOT_SIZE, i, slotSpell);
        }
    }
    
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background and the widgets first, and the panels go on top of
        // them. The dialog and tooltips come last so they cover everything else.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        
        guiGraphics.drawCenteredString(font, title, width / 2, 12, 0xFFFFFF);
        
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // The library must draw before the wheel because it resets tooltipLines to null; drawn the
        // other way round, a wheel tooltip would be wiped every frame.
        renderLibraryPanel(guiGraphics, mouseX, mouseY, partialTick);
        renderWheelPanel(guiGraphics, mouseX, mouseY, partialTick);
        
        // Restores blending, shader and colour so that later drawing does not inherit this state.
        RenderSystem.disableBlend();
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // Render delete confirmation dialog on top
        if (showDeleteConfirm) {
            renderDeleteConfirmDialog(guiGraphics, mouseX, mouseY, partialTick);
        }
        
        // Tooltips last
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
    
    /**
     * Draws a framed box with a title bar, the spell name, a warning and two hand-drawn buttons;
     * these are not widgets, so mouseClicked tests the same rectangles.
     */
    private void renderDeleteConfirmDialog(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Semi-transparent overlay background
        guiGraphics.fillGradient(deleteConfirmX - 5, deleteConfirmY - 5, 
                deleteConfirmX + deleteConfirmWidth + 5, deleteConfirmY + deleteConfirmHeight + 5, 
                0xEE3A1A5C, 0xEE121330);
        drawNeonBorder(guiGraphics, deleteConfirmX - 5, deleteConfirmY - 5, 
                deleteConfirmWidth + 10, deleteConfirmHeight + 10, 0xFFAA4444);
        
        // Title
        guiGraphics.fillGradient(deleteConfirmX, deleteConfirmY, 
                deleteConfirmX + deleteConfirmWidth, deleteConfirmY + 25, 
                0xFFAA4444, 0xFF882222);
        String title = "Delete Spell?";
        guiGraphics.drawCenteredString(font, title, deleteConfirmX + deleteConfirmWidth / 2, 
                deleteConfirmY + 8, 0xFFFFFFFF);
        
        // Spell name (if valid)
        if (!spellToDelete.equals(SpellData.EMPTY)) {
            // Skipped when spellToDelete is EMPTY, because there is then no spell to name.
            String spellName = spellToDelete.getSpell().getDisplayName(minecraft.player).getString();
            guiGraphics.drawCenteredString(font, spellName, deleteConfirmX + deleteConfirmWidth / 2, 
                    deleteConfirmY + 35, 0xFFFFD700);
        }
        
        // Warning message
        String warning = "This cannot be undone!";
        guiGraphics.drawCenteredString(font, warning, deleteConfirmX + deleteConfirmWidth / 2, 
                deleteConfirmY + 50, 0xFFAAAAAA);
        
        // Yes/No buttons
        int buttonWidth = 80;
        // The geometry is shared with mouseClicked. In the 220x95 dialog, Yes spans dialog
        // x+20..x+100 and No spans x+120..x+200, both starting at dialog y+65, below the warning.
        int buttonHeight = 20;
        int buttonY = deleteConfirmY + deleteConfirmHeight - 30;
        int yesButtonX = deleteConfirmX + 20;
        int noButtonX = deleteConfirmX + deleteConfirmWidth - buttonWidth - 20;
        
        // Check hover for button highlights
        boolean hoverYes = mouseX >= yesButtonX && mouseX <= yesButtonX + buttonWidth 
                && mouseY >= buttonY && mouseY <= buttonY + buttonHeight;
        boolean hoverNo = mouseX >= noButtonX && mouseX <= noButtonX + buttonWidth 
                && mouseY >= buttonY && mouseY <= buttonY + buttonHeight;
        
        // Each button brightens its fill and border while hovered.
        int yesColor = hoverYes ? 0xFFCC4444 : 0xFF882222;
        int noColor = hoverNo ? 0xFF44CC44 : 0xFF228822;
        
        // Yes button
        guiGraphics.fillGradient(yesButtonX, buttonY, yesButtonX + buttonWidth, buttonY + buttonHeight, 
                yesColor, yesColor);
        drawNeonBorder(guiGraphics, yesButtonX, buttonY, buttonWidth, buttonHeight, 
                hoverYes ? 0xFFFF6666 : 0xFFAA4444);
        guiGraphics.drawCenteredString(font, "Yes", yesButtonX + buttonWidth / 2, buttonY + 6, 0xFFFFFFFF);
        
        // No button
        guiGraphics.fillGradient(noButtonX, buttonY, noButtonX + buttonWidth, buttonY + buttonHeight, 
                noColor, noColor);
        drawNeonBorder(guiGraphics, noButtonX, buttonY, buttonWidth, buttonHeight, 
                hoverNo ? 0xFF66FF66 : 0xFF44AA44);
        guiGraphics.drawCenteredString(font, "No", noButtonX + buttonWidth / 2, buttonY + 6, 0xFFFFFFFF);
        
        // Confirmation hint tooltip
        guiGraphics.renderTooltip(font, List.of(Component.literal("Click Yes to confirm deletion")), 
                Optional.empty(), mouseX, mouseY);
    }
    
    /**
     * LEFT PANEL - Learned Spells Library
     * Responsive grid of spell icons
     */
    private void renderLibraryPanel(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background panel with gradient
        guiGraphics.fillGradient(libraryX - 5, libraryY - 25, 
                libraryX + libraryWidth + 5, libraryY + libraryHeight + 5, 
                0xDD3A1A5C, 0xDD121330);
        
        // Neon border
        drawNeonBorder(guiGraphics, libraryX - 5, libraryY - 25, 
                libraryWidth + 10, libraryHeight + 30, 0x666644AA);
        
        // Header bar
        int headerColor = 0xFF16213E;
        guiGraphics.fill(libraryX - 5, libraryY - 25, libraryX + libraryWidth + 5, libraryY - 5, headerColor);
        guiGraphics.drawString(font, Component.translatable("gui.belnolin.learned_spells"), 
                libraryX + 5, libraryY - 19, 0xAAAAAA);
        
        // Render icons
        int startX = libraryX + 8;
        int startY = libraryY + 8;
        // Visible row count; mouseClicked and loadLearnedSpells rely on the same formula.
        int iconsPerCol = (libraryHeight - 50) / SLOT_SIZE;
        
        // Cleared before the loop so that a tooltip from a previous frame does not linger once the
        // cursor leaves an icon.
        hoveredLibraryIndex = -1;
        tooltipLines = null;
        
        // Starts at the first visible spell: with scrollOffset 2 and 6 columns the loop begins at
        // index 12, drawn in row 0, column 0.
        for (int i = scrollOffset * libraryCols; i < learnedSpells.size(); i++) {
            LearnedSpellEntry entry = learnedSpells.get(i);
            int row = (i - scrollOffset * libraryCols) / libraryCols;
            int col = (i - scrollOffset * libraryCols) % libraryCols;
            
            // The list is in row order, so the first spell past the last visible row ends the
            // loop.
            if (row >= iconsPerCol) break;
            
            int x = startX + col * SLOT_SIZE;
            int y = startY + row * SLOT_SIZE;
            
            // Hover detection
            boolean hovering = mouseX >= x && mouseX <= x + LIBRARY_ICON_SIZE && 
                              mouseY >= y && mouseY <= y + LIBRARY_ICON_SIZE;
            if (hovering) {
                hoveredLibraryIndex = i;
                tooltipLines = createTooltip(entry);
            }
            
            // Slot background
            int bgColor = selectedSpell.equals(entry.spell) ? 0xFF4A4A6A : 
                          (entry.inWheel ? 0xFF3A3A5A : 0xFF2A2A4A);
            guiGraphics.fill(x - 2, y - 2, x + LIBRARY_ICON_SIZE + 2, y + LIBRARY_ICON_SIZE + 2, bgColor);
            
            // In-wheel indicator
            if (entry.inWheel) {
                drawNeonBorder(guiGraphics, x - 2, y - 2, SLOT_SIZE, SLOT_SIZE, 0xFF6A6A9A);
            }
            
            // Selection
            if (selectedSpell.equals(entry.spell)) {
                // Alpha swings between 145 and 255 on a sine of the player's tick count, shifted
                // into the top byte over a gold RGB, which makes the selection border pulse;
                // without a player it stays at 200.
                float ticks = minecraft.player != null ? minecraft.player.tickCount + partialTick : 0;
                int pulse = (int) (200 + 55 * Math.sin(ticks * 0.2f));
                int glowColor = (pulse << 24) | 0xFFD700;
                drawNeonBorder(guiGraphics, x - 2, y - 2, SLOT_SIZE, SLOT_SIZE, glowColor);
            } else if (hovering) {
                drawNeonBorder(guiGraphics, x - 2, y - 2, SLOT_SIZE, SLOT_SIZE, 0xFF8888BB);
            }
            
            // Spell icon
            ResourceLocation iconResource = entry.spell.getSpell().getSpellIconResource();
            // The 16x16 texture is drawn 3 pixels into the 24-pixel box.
            guiGraphics.blit(iconResource, x + 3, y + 3, 0, 0, LIBRARY_ICON_SIZE - 8, LIBRARY_ICON_SIZE - 8, 
                    LIBRARY_ICON_SIZE - 8, LIBRARY_ICON_SIZE - 8);
            
            // Cooldown overlay
            float cooldownPercent = ClientMagicData.getCooldownPercent(entry.spell.getSpell());
            if (cooldownPercent > 0) {
                int iconHeight = LIBRARY_ICON_SIZE - 4;
                // Cooldown fills from the bottom: with a 20-pixel area and cooldownPercent 0.5 the
                // overlay is 10 pixels, from y + 12 to y + 22.
                int overlayHeight = (int)(iconHeight * cooldownPercent);
                
                // Draw cooldown fill from bottom up
                RenderSystem.enableBlend();
                guiGraphics.fill(x + 2, y + 2 + (iconHeight - overlayHeight), x + LIBRARY_ICON_SIZE - 2, y + LIBRARY_ICON_SIZE - 2, 0xBB2D1447);
                RenderSystem.disableBlend();
            }
        }
        
        // Scroll indicator
        int totalRows = (learnedSpells.size() + libraryCols - 1) / libraryCols;
        int visibleRows = iconsPerCol;
        // The bar shows only when rows overflow, and maxScroll is then totalRows - visibleRows,
        // which is positive, as the division below needs.
        if (totalRows > visibleRows) {
            int scrollBarHeight = libraryHeight - 55;
            int scrollBarWidth = 6;
            int scrollBarX = libraryX + libraryWidth - scrollBarWidth - 2;
            
            guiGraphics.fill(scrollBarX, libraryY + 3, scrollBarX + scrollBarWidth, 
                    libraryY + 3 + scrollBarHeight, 0xFF1A1A2E);
            drawNeonBorder(guiGraphics, scrollBarX, libraryY + 3, 
                    scrollBarWidth, scrollBarHeight, 0xFF444466);
            
            // Thumb height is proportional to the visible share with a 15-pixel minimum: a
            // 270-pixel bar, 9 visible and 20 total rows give 121; at offset 5 of 11 the thumb
            // starts 67 pixels down.
            int thumbHeight = Math.max(15, scrollBarHeight * visibleRows / totalRows);
            int thumbY = libraryY + 3 + (int)(scrollOffset / (float)maxScroll * (scrollBarHeight - thumbHeight));
            guiGraphics.fillGradient(scrollBarX + 1, thumbY, scrollBarX + scrollBarWidth - 1, 
                    thumbY + thumbHeight, 0xFF6A6A9A, 0xFF4A4A7A);
            drawNeonBorder(guiGraphics, scrollBarX + 1, thumbY, 
                    scrollBarWidth - 2, thumbHeight, 0xFF8888BB);
        }
        
        // Spell count label
        guiGraphics.drawString(font, learnedSpells.size() + " spells", 
                libraryX + libraryWidth - 45, libraryY - 19, 0x666666);
    }
    
    /**
     * RIGHT PANEL - Spell Wheel
     * Responsive circular layout
     */
    private void renderWheelPanel(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Runs after the library panel, so a hovered slot overwrites any library tooltip set
        // earlier in the frame.
        hoveredWheelSlot = -1;
        
        for (int i = 0; i < 9; i++) {
            WheelSlot slot = wheelSlots[i];
            
            // Hover detection
            boolean hovering = mouseX >= slot.x && mouseX <= slot.x + slot.size && 
                              mouseY >= slot.y && mouseY <= slot.y + slot.size;
            if (hovering) {
                hoveredWheelSlot = i;
                tooltipLines = createTooltip(slot.spell);
            }
            
            // Here "selected" means the slot under the cursor, not the library selection.
            boolean selected = (i == hoveredWheelSlot);
            
            // Slot background
            int bgColor = selected ? 0xCC1A1C4B : 0xAA121330;
            int borderColor = selected ? 0xFFBD10E0 : 0x55666688;
            
            guiGraphics.fillGradient(slot.x - 2, slot.y - 2, 
                    slot.x + slot.size + 2, slot.y + slot.size + 2, bgColor, 0xAA08091A);
            drawNeonBorder(guiGraphics, slot.x - 2, slot.y - 2, 
                    slot.size + 4, slot.size + 4, borderColor);
            
            if (selected) {
                drawNeonBorder(guiGraphics, slot.x - 1, slot.y - 1, 
                        slot.size + 2, slot.size + 2, 0x44BD10E0);
            }
            
            // Spell icon
            if (!slot.spell.equals(SpellData.EMPTY)) {
                // A 16-pixel icon at offset 6 sits centred in the 28-pixel slot.
                guiGraphics.blit(slot.spell.getSpell().getSpellIconResource(), 
                        slot.x + 6, slot.y + 6, 0, 0, 16, 16, 16, 16);
                
                // Cooldown overlay
                float cooldownPercent = ClientMagicData.getCooldownPercent(slot.spell.getSpell());
                if (cooldownPercent > 0) {
                    int iconSize = 16;
                    // Same bottom-up fill as the library, over the 16-pixel icon.
                    int overlayHeight = (int)(iconSize * cooldownPercent);
                    
                    RenderSystem.enableBlend();
                    guiGraphics.fill(slot.x + 6, slot.y + 6 + (iconSize - overlayHeight), 
                            slot.x + 6 + iconSize, slot.y + 6 + iconSize, 0xBB2D1447);
                    RenderSystem.disableBlend();
                }
            }
            
            // Slot number
            guiGraphics.drawCenteredString(font, String.valueOf(i + 1), 
                    slot.x + slot.size / 2, slot.y - 12, selected ? 0xFFFF00 : 0x888888);
        }
        
        // Center panel
        guiGraphics.fill(wheelCenterX - 25, wheelCenterY - 25, 
                wheelCenterX + 25, wheelCenterY + 25, 0xFF222244);
        drawNeonBorder(guiGraphics, wheelCenterX - 25, wheelCenterY - 25, 
                50, 50, 0xFF4444AA);
        
        // Hover hint text (only when not hovering a slot)
        if (hoveredWheelSlot < 0) {
            Component hoverHint = Component.literal("Hover a spell");
            int textWidth = font.width(hoverHint);
            guiGraphics.drawString(font, hoverHint, wheelCenterX - textWidth / 2, wheelCenterY - 5, 0x888888);
        }
    }
    
    /**
     * Renders tooltip if hovering over spell icon
     */
    private void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // An empty list, as returned for an EMPTY slot, also draws nothing.
        if (tooltipLines != null && !tooltipLines.isEmpty()) {
            guiGraphics.renderComponentTooltip(font, tooltipLines, mouseX, mouseY);
        }
    }
    
    /**
     * Creates tooltip lines for a spell entry (library)
     */
    private List<Component> createTooltip(LearnedSpellEntry entry) {
        // Library entries use the same tooltip as wheel slots.
        return createTooltip(entry.spell);
    }
    
    /**
     * Creates tooltip lines for a spell (wheel)
     */
    private List<Component> createTooltip(SpellData spellData) {
        // Empty slots give an empty list instead of null, so renderTooltip draws nothing for them.
        if (spellData.equals(SpellData.EMPTY)) {
            return new ArrayList<>();
        }
        
        List<Component> lines = new ArrayList<>();
        AbstractSpell spell = spellData.getSpell();
        int level = spellData.getLevel();
        
        // Spell name
        lines.add(spell.getDisplayName(minecraft.player).withStyle(ChatFormatting.BOLD));
        
        // Level
        lines.add(Component.literal("Level " + level).withStyle(ChatFormatting.GRAY));
        
        // School type
        lines.add(spell.getSchoolType().getDisplayName());
        
        // Mana cost
        int manaCost = spell.getManaCost(level);
        lines.add(Component.translatable("ui.irons_spellbooks.mana_cost", manaCost)
                .withStyle(ChatFormatting.AQUA));
        
        // Cooldown (convert ticks to seconds: 20 ticks = 1 second)
        int cooldownTicks = spell.getSpellCooldown();
        // Ticks become seconds at 20 per second and print with one decimal, so 100 ticks show as
        // 5.0.
        float cooldownSeconds = cooldownTicks / 20.0f;
        lines.add(Component.translatable("gui.belnolin.cooldown", String.format("%.1f", cooldownSeconds))
                .withStyle(ChatFormatting.RED));
        
        // Cast time
        int castTime = spell.getCastTime(level);
        // Instant spells with a cast time of 0 leave this line out.
        if (castTime > 0) {
            float castSeconds = castTime / 20.0f;
            lines.add(Component.translatable("gui.belnolin.cast_time", String.format("%.1f", castSeconds))
                    .withStyle(ChatFormatting.YELLOW));
        }
        
        // Spell-specific unique info
        List<MutableComponent> uniqueInfo = spell.getUniqueInfo(level, null);
        for (MutableComponent info : uniqueInfo) {
            lines.add(info);
        }
        
        return lines;
    }
    
    /**
     * Draws a one-pixel outline as four filled strips inside the given box; with x 10 and width 28
     * the right strip covers column 37.
     */
    private void drawNeonBorder(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        guiGraphics.fill(x, y, x + width, y + 1, color);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, color);
        guiGraphics.fill(x, y, x + 1, y + height, color);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, color);
    }
    
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Left click runs the dialog first, then the library, then the wheel, and finally
        // empty-space handling; the first match returns.
        if (button == 0) {
            // Delete confirmation dialog handling
            if (showDeleteConfirm) {
                // Yes/No buttons
                int buttonWidth = 80;
                int buttonHeight = 20;
                int buttonY = deleteConfirmY + deleteConfirmHeight - 30;
                int yesButtonX = deleteConfirmX + 20;
                int noButtonX = deleteConfirmX + deleteConfirmWidth - buttonWidth - 20;
                
                // Yes button
                if (mouseX >= yesButtonX && mouseX <= yesButtonX + buttonWidth 
                        && mouseY >= buttonY && mouseY <= buttonY + buttonHeight) {
                    // Send delete packet
                    NetworkHandler.sendToServer(new ForgetSpellPacket(spellToDelete.getSpell().getSpellResource()));
                    showDeleteConfirm = false;
                    spellToDelete = SpellData.EMPTY;
                    selectedSpell = SpellData.EMPTY;
                    isSelected = false;
                    refreshData();
                    return true;
                }
                
                // No button
                if (mouseX >= noButtonX && mouseX <= noButtonX + buttonWidth 
                        && mouseY >= buttonY && mouseY <= buttonY + buttonHeight) {
                    showDeleteConfirm = false;
                    spellToDelete = SpellData.EMPTY;
                    return true;
                }
                
                // Click outside dialog - cancel
                if (mouseX < deleteConfirmX || mouseX > deleteConfirmX + deleteConfirmWidth
                        || mouseY < deleteConfirmY || mouseY > deleteConfirmY + deleteConfirmHeight) {
                    showDeleteConfirm = false;
                    spellToDelete = SpellData.EMPTY;
                }
                
                // Returning here keeps the Done and Delete widgets from seeing the click while the
                // dialog is shown.
                return true; // Block other clicks when dialog is open
            }
            
            // Left click - select from library (copy, don't remove)
            int startX = libraryX + 8;
            int startY = libraryY + 8;
            int iconsPerCol = (libraryHeight - 50) / SLOT_SIZE;
            
            // Same grid walk as renderLibraryPanel, so the icon hit here is the one drawn under
            // the cursor.
            for (int i = scrollOffset * libraryCols; i < learnedSpells.size(); i++) {
                int row = (i - scrollOffset * libraryCols) / libraryCols;
                int col = (i - scrollOffset * libraryCols) % libraryCols;
                
                if (row >= iconsPerCol) break;
                
                int x = startX + col * SLOT_SIZE;
                int y = startY + row * SLOT_SIZE;
                
                if (mouseX >= x && mouseX <= x + LIBRARY_ICON_SIZE && 
                    mouseY >= y && mouseY <= y + LIBRARY_ICON_SIZE) {
                    // A new library click replaces any earlier selection; the spell stays in the
                    // library.
                    selectedSpell = learnedSpells.get(i).spell;
                    isSelected = true;
                    return true;
                }
            }
            
            // Check wheel slots - place the selected spell into the clicked slot
            for (int i = 0; i < 9; i++) {
                WheelSlot slot = wheelSlots[i];
                if (mouseX >= slot.x && mouseX <= slot.x + slot.size && 
                    mouseY >= slot.y && mouseY <= slot.y + slot.size
                        && isSelected && !selectedSpell.equals(SpellData.EMPTY)) {
                    // The selection is used once: after the packet is sent and data reloaded, the
                    // player must pick again to fill another slot.
                    setWheelSlot(i, selectedSpell);
                    refreshData();
                    isSelected = false;
                    selectedSpell = SpellData.EMPTY;
                    return true;
                }
            }
            
            // Click empty space = cancel selection
            // But allow buttons (Done, Delete) to work by not canceling if a button was clicked
            boolean clickedOnButton = false;
            for (Renderable widget : this.renderables) {
                if (widget instanceof Button btn) {
                    if (btn.isMouseOver(mouseX, mouseY)) {
                        clickedOnButton = true;
                        break;
                    }
                }
            }
            if (!clickedOnButton) {
                isSelected = false;
                selectedSpell = SpellData.EMPTY;
            }
        } else if (button == 1) {
            // Right click - remove from wheel
            if (showDeleteConfirm) {
                // Right click cancels the dialog without touching any wheel slot.
                showDeleteConfirm = false;
                spellToDelete = SpellData.EMPTY;
                return true;
            }
            
            for (int i = 0; i < 9; i++) {
                WheelSlot slot = wheelSlots[i];
                if (mouseX >= slot.x && mouseX <= slot.x + slot.size && 
                    mouseY >= slot.y && mouseY <= slot.y + slot.size) {
                    // Clearing a slot sends SpellData.EMPTY for its index.
                    setWheelSlot(i, SpellData.EMPTY);
                    refreshData();
                    return true;
                }
            }
        }
        
        // Passes the click on to the widgets, such as the Done and Delete buttons.
        return super.mouseClicked(mouseX, mouseY, button);
    }
    
    /**
     * Rebuilds the list and the wheel from the player data without redoing the layout, so the
     * positions from the last init stay.
     */
    private void refreshData() {
        MindCodexData data = MindCodexHelper.getData(minecraft.player);
        loadLearnedSpells(data);
        createWheelSlots(data);
    }
    
    /**
     * Called when the server sends new data (e.g., after forgetting a spell)
     */
    public void onServerDataSync() {
        // Refresh the UI with the updated data
        refreshData();
    }
    
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only the library body counts, not its header; other scrolls go to the default handling.
        if (mouseX >= libraryX && mouseX <= libraryX + libraryWidth && 
            mouseY >= libraryY && mouseY <= libraryY + libraryHeight) {
            // One unit of scrollY moves one row, with positive values scrolling up: offset 3 with
            // scrollY 1 becomes 2, and the clamp keeps it within 0..maxScroll.
            scrollOffset -= (int) scrollY;
            scrollOffset = Mth.clamp(scrollOffset, 0, maxScroll);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
    
    /**
     * Sends the change only; wheelSlots stays as it was until refreshData re-reads the player
     * data.
     */
    private void setWheelSlot(int index, SpellData spell) {
        NetworkHandler.sendToServer(new UpdateWheelSlotPacket(index, spell));
    }
    
    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open, so tick-based pulses and cooldown
        // overlays keep moving.
        return false;
    }
    
    /**
     * One library item: the spell at its learned level and whether it was in the wheel when the
     * list was built.
     */
    private static class LearnedSpellEntry {
        final SpellData spell;
        final boolean inWheel;
        LearnedSpellEntry(SpellData spell, boolean inWheel) {
            this.spell = spell;
            this.inWheel = inWheel;
        }
    }
    
    /**
     * Screen rectangle and spell for one wheel position, fixed when createWheelSlots runs; hover
     * and click tests use the rectangle, edges included.
     */
    private static class WheelSlot {
        final int x, y, size, index;
        SpellData spell;
        WheelSlot(int x, int y, int size, int index, SpellData spell) {
            this.x = x; this.y = y; this.size = size;
            this.index = index; this.spell = spell;
        }
    }
}
