/*
 * Drives the client through its four mod keys (L to learn, K for the codex, V to hold the wheel, R
 * to cast) and through the two screens. Each test calls Play.start, then sets up learned spells or
 * wheel slots. It presses keys and clicks at fixed screen coordinates, and checks both the server
 * player's data (game.player) and the client copy (game.mc.player). The clicks depend on the
 * screen layout, so moving a widget means updating the coordinates here.
 */
package com.belnolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.client.ClientMindData;
import com.belnolin.client.gui.MindCodexScreen;
import com.belnolin.client.gui.MindWheelScreen;
import com.belnolin.util.MindCodexHelper;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.minecraft.client.main.Game;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The four keys and the two screens, driven as a player drives them. */
class ClientTest {
    /**
     * Performs a full click by moving, pressing and releasing. Button 0 is the left mouse button
     * and 1 is the right, as GLFW numbers them.
     */
    private static void click(Game game, int x, int y, int button) {
        game.moveMouse(x, y);
        game.mouseButton(button, true);
        game.mouseButton(button, false);
    }

    @Test
    void learnKeyLearnsTheScrollInHandAndUsesItUp() {
        Game game = Play.start();
        game.command("/mindcodex grant");
        game.tick(20, false);
        AbstractSpell spell = Play.spell("warm_hands");
        // Uses a level 2 scroll: the asserts expect level 2 to be stored on both server and
        // client, and the hand to be empty afterwards.
        game.setMainHand(Scroll.create(spell, 2));
        Play.tap(game, GLFW.GLFW_KEY_L);
        assertEquals(2, MindCodexHelper.getData(game.player).getSpellLevel(spell.getSpellResource()));
        assertEquals(2, MindCodexHelper.getData(game.mc.player).getSpellLevel(spell.getSpellResource()));
        assertTrue(game.player.getMainHandItem().isEmpty());
    }

    @Test
    void codexScreenPutsALibrarySpellOnTheWheelClearsASlotAndDeletesASpell() {
        Game game = Play.start();
        AbstractSpell flowers = Play.learn(game, "flower_field");
        AbstractSpell warmHands = Play.learn(game, "warm_hands");
        Play.tap(game, GLFW.GLFW_KEY_K);
        assertTrue(game.mc.screen instanceof MindCodexScreen);
        // Exactly one background marker must appear in the rendered text while the codex screen is
        // open.
        assertEquals(1, game.render().getText().stream().filter(t -> t.text().equals("[inworld_menu_background]")).count());
        MindCodexData data = MindCodexHelper.getData(game.player);
        // Fire sorts before nature, so Warm Hands is the first library icon and Flower Field the second.
        click(game, 35, 60, 0);
        // A left click on the first library icon and then on the first wheel slot puts Warm Hands
        // at level 1 into slot 0. The right click below empties that slot again.
        click(game, 327, 50, 0);
        assertEquals(new SpellData(warmHands, 1), data.getWheelSlot(0));
        click(game, 327, 50, 1);
        assertEquals(SpellData.EMPTY, data.getWheelSlot(0));
        // Selects Flower Field, the second library icon, and presses delete. After the dialog
        // title is checked, the click at 160,140 confirms the deletion.
        click(game, 63, 60, 0);
        click(game, 79, 218, 0);
        assertTrue(game.render().getText().stream().anyMatch(t -> t.text().equals("Delete Spell?")));
        click(game, 160, 140, 0);
        // Only the selected spell is forgotten, on the server and the client alike.
        assertFalse(data.hasLearned(flowers.getSpellResource()));
        assertTrue(data.hasLearned(warmHands.getSpellResource()));
        assertFalse(MindCodexHelper.getData(game.mc.player).hasLearned(flowers.getSpellResource()));
    }

    @Test
    void wheelSelectsTheSpellUnderTheMouseOnReleaseAndTheHudShowsIt() {
        Game game = Play.start();
        AbstractSpell spell = Play.learn(game, "purify_rot");
        // The mouse position 213,55 used below must land on the slot filled here. The tooltip
        // check confirms this before the click.
        Play.wheel(0, spell);
        game.keyDown(GLFW.GLFW_KEY_V);
        assertTrue(game.mc.screen instanceof MindWheelScreen);
        game.moveMouse(213, 55);
        assertTrue(game.render().getTooltip().contains("Purify Rot"));
        // Clicks the slot while V is held; the screen must close once V is released, and the
        // selection must be set by then.
        game.mouseButton(0, true);
        game.mouseButton(0, false);
        game.keyUp(GLFW.GLFW_KEY_V);
        assertNull(game.mc.screen);
        assertEquals(new SpellData(spell, 1), ClientMindData.getSelectedSpell());
        // The HUD draws the selected spell as a bracketed id marker.
        assertTrue(game.render().getText().stream().anyMatch(t -> t.text().equals("[purify_rot]")));
    }

    @Test
    void castKeyCastsTheSelectedWheelSpellAndTheClientSeesItsCooldown() {
        Game game = Play.start();
        AbstractSpell spell = Play.learn(game, "suspicious_potion");
        Play.wheel(4, spell);
        // Sets the selection straight on the client instead of going through the wheel screen.
        ClientMindData.setSelectedSpell(new SpellData(spell, 1));
        MagicData.getPlayerMagicData(game.player).setMana(100);
        Play.tap(game, GLFW.GLFW_KEY_R);
        // The expected value is 100 minus the 20 base mana cost of Suspicious Potion, which gives
        // 80. The 0.01 delta absorbs float rounding.
        assertEquals(80, MagicData.getPlayerMagicData(game.player).getMana(), 0.01);
        // A percent of 1f shows that the client got the cooldown straight after the cast.
        assertEquals(1f, ClientMagicData.getCooldownPercent(spell));
    }

    @Test
    void keysTellThePlayerWhyTheyDoNothing() {
        Game game = Play.start();
        Play.tap(game, GLFW.GLFW_KEY_K);
        assertNull(game.mc.screen);
        assertTrue(Play.said(game, "You do not have the Mind's Codex ability."));
        game.keyDown(GLFW.GLFW_KEY_V);
        assertNull(game.mc.screen);
        assertTrue(Play.said(game, "You do not have the Mind's Codex ability."));
        game.keyUp(GLFW.GLFW_KEY_V);
        AbstractSpell spell = Play.learn(game, "warm_hands");
        // Clears the messages left over from learning, so the checks that follow only see what R
        // produces.
        game.takeMessages();
        Play.tap(game, GLFW.GLFW_KEY_R);
        assertTrue(Play.said(game, "No spell selected"));
        game.tick(20, false);
        game.setMainHand(Scroll.create(spell, 1));
        Play.tap(game, GLFW.GLFW_KEY_L);
        assertTrue(Play.said(game, "You already know this spell."));
        // A refused learn leaves the scroll in the main hand.
        assertFalse(game.player.getMainHandItem().isEmpty());
    }
}
