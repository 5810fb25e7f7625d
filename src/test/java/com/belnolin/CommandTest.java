/*
 * Runs each /mindcodex subcommand through the game's command line as the player Dev. It then
 * checks the server data, the client copy and the chat lines sent back. A subcommand given no
 * player name acts on the sender. The last two tests go through the refusals in an order where
 * each step sets up the next, such as granting before learning an unknown spell. The chat checks
 * match whole lines, so any change to message text means updating these strings.
 */
package com.belnolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.attachment.ModAttachments;
import com.belnolin.attachment.PlayerManaData;
import com.belnolin.item.ModItems;
import com.belnolin.util.MindCodexHelper;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** /mindcodex: each subcommand once, then what it refuses. */
class CommandTest {
    /**
     * This is the full id of the spell that the learn and forget tests use, in the same
     * namespace:path form the command arguments take.
     */
    private static final ResourceLocation FLOWERS = ResourceLocation.fromNamespaceAndPath("belnolin", "flower_field");

    @Test
    void grantGivesTheAbilityOnServerAndClient() {
        Game game = Play.start();
        game.command("/mindcodex grant");
        assertTrue(MindCodexHelper.getData(game.player).hasAbility());
        assertTrue(MindCodexHelper.getData(game.mc.player).hasAbility());
        assertTrue(Play.said(game, "You have been granted the Mind's Codex ability."));
    }

    @Test
    void revokeTakesTheAbilityAndEverySpell() {
        Game game = Play.start();
        Play.learn(game, "flower_field");
        // Names Dev, the player running the tests; both sides must lose the ability and every
        // spell.
        game.command("/mindcodex revoke Dev");
        for (MindCodexData data : List.of(MindCodexHelper.getData(game.player), MindCodexHelper.getData(game.mc.player))) {
            assertFalse(data.hasAbility());
            assertTrue(data.getAllLearnedSpells().isEmpty());
        }
    }

    @Test
    void giveAddsATomeToTheNamedPlayer() {
        Game game = Play.start();
        // The tome must reach Alex only. His chat line, prefixed with his name, confirms that he
        // was the one told.
        ServerPlayer alex = game.join("Alex", false);
        game.command("/mindcodex give Alex");
        assertEquals(1, Play.count(alex, ModItems.TOME_OF_MIND.get()));
        assertEquals(0, Play.count(game.player, ModItems.TOME_OF_MIND.get()));
        assertTrue(Play.said(game, "[Alex] [chat] You received a Tome of Mind."));
    }

    @Test
    void statusListsTheLearnedSpells() {
        Game game = Play.start();
        Play.learn(game, "warm_hands");
        // Drops earlier messages so the status output is read on its own.
        game.takeMessages();
        game.command("/mindcodex status @s");
        List<String> lines = game.takeMessages();
        // Each learned spell gets its own indented line, with its display name and level after the
        // summary line.
        assertTrue(lines.contains("[chat] Dev has the Mind's Codex ability and knows 1 spells"), lines.toString());
        assertTrue(lines.contains("[chat]   - Warm Hands (Level 1)"), lines.toString());
    }

    @Test
    void learnStoresTheLevelOnServerAndClient() {
        Game game = Play.start();
        game.command("/mindcodex grant");
        // The arguments are the player, the spell id and the level.
        game.command("/mindcodex learn Dev belnolin:flower_field 3");
        assertEquals(3, MindCodexHelper.getData(game.player).getSpellLevel(FLOWERS));
        assertEquals(3, MindCodexHelper.getData(game.mc.player).getSpellLevel(FLOWERS));
    }

    @Test
    void forgetRemovesTheSpellAndItsWheelSlot() {
        Game game = Play.start();
        AbstractSpell spell = Play.learn(game, "flower_field");
        // Putting the spell in slot 2 first lets the test check that forget also empties that slot
        // on both sides.
        Play.wheel(2, spell);
        game.command("/mindcodex forget belnolin:flower_field");
        for (MindCodexData data : List.of(MindCodexHelper.getData(game.player), MindCodexHelper.getData(game.mc.player))) {
            assertFalse(data.hasLearned(FLOWERS));
            assertEquals(SpellData.EMPTY, data.getWheelSlot(2));
        }
    }

    @Test
    void checkReportsDaysProgressAndBonus() {
        Game game = Play.start();
        // Sets 12000 ticks into the current day with 3 completed days. The expected lines show
        // 12000/24000 as 50% and a bonus of +15.0 for those 3 days.
        game.player.setData(ModAttachments.MANA_DATA, new PlayerManaData(12000, 0, 3));
        game.command("/mindcodex check");
        List<String> lines = game.takeMessages();
        for (String line : List.of("Completed days: 3", "Progress: 12000/24000 ticks", "Progress: 50%", "Bonus mana: +15.0")) {
            assertTrue(lines.contains("[chat] " + line), lines.toString());
        }
    }

    @Test
    void learnRefusesUnknownSpellsPlayersWithoutTheAbilityAndLevelsNotAboveTheKnownOne() {
        Game game = Play.start();
        MindCodexData data = MindCodexHelper.getData(game.player);
        // With no player name the sender, Dev, is the target; Dev has no ability yet, so the learn
        // is refused and nothing is stored.
        game.command("/mindcodex learn belnolin:flower_field 1");
        assertTrue(Play.said(game, "Dev does not have the Mind's Codex ability"));
        assertFalse(data.hasLearned(FLOWERS));
        game.command("/mindcodex grant");
        game.command("/mindcodex learn belnolin:no_such_spell 1");
        assertTrue(Play.said(game, "Unknown spell: belnolin:no_such_spell"));
        // Learns level 2 twice, so the second call is refused as already known. Then level 1 is
        // refused as lower, which leaves level 2 and a single learned spell.
        game.command("/mindcodex learn belnolin:flower_field 2");
        game.command("/mindcodex learn belnolin:flower_field 2");
        assertTrue(Play.said(game, "Dev already knows Flower Field at that level"));
        game.command("/mindcodex learn belnolin:flower_field 1");
        assertTrue(Play.said(game, "Dev already knows Flower Field at a higher level (2)"));
        assertEquals(2, data.getSpellLevel(FLOWERS));
        assertEquals(1, data.getAllLearnedSpells().size());
    }

    @Test
    void grantRevokeForgetAndGiveRefuseWhatCannotBeDone() {
        Game game = Play.start();
        game.command("/mindcodex revoke");
        assertTrue(Play.said(game, "Dev does not have the Mind's Codex ability"));
        game.command("/mindcodex grant");
        game.command("/mindcodex grant");
        assertTrue(Play.said(game, "Dev already has the Mind's Codex ability"));
        game.command("/mindcodex forget belnolin:flower_field");
        assertTrue(Play.said(game, "Dev has not learned Flower Field"));
        // Fills slots 0 to 35, the main inventory and hotbar, with books so the give has no room
        // for the tome.
        for (int slot = 0; slot < 36; slot++) game.player.getInventory().setItem(slot, new ItemStack(Items.BOOK));
        game.command("/mindcodex give");
        assertTrue(Play.said(game, "The inventory of Dev is full"));
        assertEquals(0, Play.count(game.player, ModItems.TOME_OF_MIND.get()));
        // The earlier grant still holds after the refused give.
        assertTrue(MindCodexHelper.getData(game.player).hasAbility());
    }
}
