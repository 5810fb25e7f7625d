/*
 * Uses Game to walk or idle for a set number of ticks, die, respawn, leave and rejoin, then reads
 * the MANA_DATA attachment, the codex data and the MAX_MANA attribute. The expected values show a
 * base of 100 max mana plus 5 for each completed day: 0 days gives 100, 1 gives 105 and 2 gives
 * 110. The death tests compare the default rules with a hardcore world and with a config file that
 * turns the losses on.
 */
package com.belnolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.attachment.ModAttachments;
import com.belnolin.attachment.PlayerManaData;
import com.belnolin.util.MindCodexHelper;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

/** Mana growth, death, leaving and the config file. */
class PlayerLifecycleTest {
    /**
     * This reads the attribute value, so it includes whatever the mod adds for completed days.
     */
    private static double maxMana(Game game) {
        return game.player.getAttributeValue(AttributeRegistry.MAX_MANA);
    }

    /**
     * This is the server player's attachment unless game.mc.player is passed.
     */
    private static PlayerManaData mana(Player player) {
        return player.getData(ModAttachments.MANA_DATA);
    }

    @Test
    void walkingAFullDayRaisesMaxManaByManaPerDay() {
        Game game = Play.start();
        game.command("/mindcodex grant");
        // The true flag means walking; 23999 ticks is one short of a 24000-tick day, so max mana
        // stays at 100.
        game.tick(23999, true);
        assertEquals(100, maxMana(game), 1e-9);
        // The 24000th tick completes day 1 and adds 5.
        game.tick(1, true);
        assertEquals(105, maxMana(game), 1e-9);
        assertTrue(Play.said(game, "Day 1 survived!"));
    }

    @Test
    void onlyWalkingWithTheAbilityCountsTowardADay() {
        Game game = Play.start();
        // Walking without the ability counts no ticks.
        game.tick(100, true);
        assertEquals(0, mana(game.player).accumulatedTicks());
        game.command("/mindcodex grant");
        // With the ability but not walking, still nothing is counted.
        game.tick(100, false);
        assertEquals(0, mana(game.player).accumulatedTicks());
        // Walking with the ability counts one tick per tick, 100 in all.
        game.tick(100, true);
        assertEquals(100, mana(game.player).accumulatedTicks());
    }

    @Test
    void deathKeepsSpellsAndDaysButNotProgressAndAHardcoreDeathLosesSpells() {
        Game game = Play.start();
        AbstractSpell spell = Play.learn(game, "warm_hands");
        Play.wheel(3, spell);
        // This stores 5000 ticks toward the next day and 2 completed days.
        game.player.setData(ModAttachments.MANA_DATA, new PlayerManaData(5000, 0, 2));
        game.dieAndRespawn();
        // Both the server and the client copy must keep the spell and the slot.
        for (MindCodexData data : List.of(MindCodexHelper.getData(game.player), MindCodexHelper.getData(game.mc.player))) {
            assertTrue(data.hasLearned(spell.getSpellResource()));
            assertEquals(new SpellData(spell, 1), data.getWheelSlot(3));
        }
        // The 5000 ticks of partial progress are cleared, but the 2 completed days stay.
        assertEquals(0, mana(game.player).accumulatedTicks());
        assertEquals(2, mana(game.player).completedDays());
        // 100 + 2 × 5 = 110.
        assertEquals(110, maxMana(game), 1e-9);
        assertTrue(Play.said(game, "Days kept: 2"));
        // The hardcore flag on the level data makes the next death strip the codex.
        game.level.getLevelData().setHardcore(true);
        game.dieAndRespawn();
        assertFalse(MindCodexHelper.getData(game.player).hasAbility());
        assertFalse(MindCodexHelper.getData(game.mc.player).hasLearned(spell.getSpellResource()));
    }

    @Test
    void leavingAndRejoiningKeepsTheCodexAndManaData() {
        Game game = Play.start();
        AbstractSpell spell = Play.learn(game, "warm_hands");
        Play.wheel(5, spell);
        // This stores 1234 ticks and 1 completed day.
        game.player.setData(ModAttachments.MANA_DATA, new PlayerManaData(1234, 0, 1));
        game.leave();
        game.rejoin();
        for (MindCodexData data : List.of(MindCodexHelper.getData(game.player), MindCodexHelper.getData(game.mc.player))) {
            assertTrue(data.hasAbility());
            assertEquals(new SpellData(spell, 1), data.getWheelSlot(5));
        }
        assertEquals(new PlayerManaData(1234, 0, 1), mana(game.player));
        // The client copy holds the same ticks, so mana data is sent again on join.
        assertEquals(1234, mana(game.mc.player).accumulatedTicks());
        // 100 + 1 × 5 = 105.
        assertEquals(105, maxMana(game), 1e-9);
    }

    @Test
    void configFileValuesTakeEffect() {
        // Both keys are set to true, where the default death above kept the spells and days;
        // Play.withConfig deletes the file afterwards.
        Play.withConfig("loseSpellsOnDeath = true\nresetManaOnDeath = true\n", () -> {
            Game game = Play.start();
            Play.learn(game, "warm_hands");
            game.player.setData(ModAttachments.MANA_DATA, new PlayerManaData(5000, 0, 2));
            game.dieAndRespawn();
            // With loseSpellsOnDeath the ability goes even in a world that is not hardcore.
            assertFalse(MindCodexHelper.getData(game.player).hasAbility());
            assertEquals(0, mana(game.player).completedDays());
            // resetManaOnDeath drops the 2 stored days, so max mana is back at the base 100.
            assertEquals(100, maxMana(game), 1e-9);
            assertTrue(Play.said(game, "You died and lost all your bonus max mana."));
        });
    }
}
