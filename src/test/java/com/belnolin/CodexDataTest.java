/*
 * Tests the saved player data directly, without pressing keys. It covers MindCodexData's learn and
 * forget rules, its NBT round trip, and PlayerManaData's tick counting and codec. The codex tests
 * call Play.start before looking up spells by path, then work on a new MindCodexData. The mana
 * test builds records by value and compares them with equals.
 */
package com.belnolin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.attachment.MindCodexData.LearnResult;
import com.belnolin.attachment.PlayerManaData;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

import org.junit.jupiter.api.Test;

/** The saved player data: learned spells, wheel slots and mana growth. */
class CodexDataTest {
    @Test
    void learningAnswersLearnedAlreadyKnownOrLowerAndKeepsTheHighestLevel() {
        Play.start();
        AbstractSpell flowers = Play.spell("flower_field");
        MindCodexData data = new MindCodexData();
        // A new spell, or a higher level of a known one, gives LEARNED. The same level gives
        // ALREADY_KNOWN and a smaller one gives LOWER_LEVEL. The two refused calls leave level 3
        // in place.
        assertEquals(LearnResult.LEARNED, data.learnSpell(flowers.getSpellResource(), 3));
        assertEquals(LearnResult.ALREADY_KNOWN, data.learnSpell(flowers.getSpellResource(), 3));
        assertEquals(LearnResult.LOWER_LEVEL, data.learnSpell(flowers.getSpellResource(), 2));
        assertEquals(3, data.getSpellLevel(flowers.getSpellResource()));
        assertEquals(LearnResult.LEARNED, data.learnSpell(flowers.getSpellResource(), 5));
        assertEquals(5, data.getSpellLevel(flowers.getSpellResource()));
    }

    @Test
    void forgettingASpellEmptiesEveryWheelSlotHoldingItAndNoOther() {
        Play.start();
        AbstractSpell flowers = Play.spell("flower_field");
        AbstractSpell warmHands = Play.spell("warm_hands");
        MindCodexData data = new MindCodexData();
        data.learnSpell(flowers.getSpellResource(), 2);
        data.learnSpell(warmHands.getSpellResource(), 1);
        // Flower Field sits in two slots at different levels, so forgetting must clear slots by
        // spell id rather than by the exact SpellData.
        data.setWheelSlot(1, new SpellData(flowers, 2));
        data.setWheelSlot(6, new SpellData(flowers, 1));
        data.setWheelSlot(3, new SpellData(warmHands, 1));
        data.forgetSpell(flowers.getSpellResource());
        assertFalse(data.hasLearned(flowers.getSpellResource()));
        assertEquals(SpellData.EMPTY, data.getWheelSlot(1));
        assertEquals(SpellData.EMPTY, data.getWheelSlot(6));
        assertEquals(new SpellData(warmHands, 1), data.getWheelSlot(3));
        assertTrue(data.hasLearned(warmHands.getSpellResource()));
    }

    @Test
    void nbtRoundTripKeepsTheAbilityTheSpellsAndWhereEachSlotSits() {
        Play.start();
        AbstractSpell flowers = Play.spell("flower_field");
        AbstractSpell warmHands = Play.spell("warm_hands");
        MindCodexData data = new MindCodexData();
        data.grant();
        data.learnSpell(flowers.getSpellResource(), 2);
        data.learnSpell(warmHands.getSpellResource(), 1);
        data.setWheelSlot(4, new SpellData(flowers, 2));
        data.setWheelSlot(8, new SpellData(warmHands, 1));
        MindCodexData loaded = new MindCodexData();
        // Serializes the data and reads it back into a new object, using the empty lookup provider
        // on both sides.
        loaded.deserializeNBT(HolderLookup.Provider.EMPTY, data.serializeNBT(HolderLookup.Provider.EMPTY));
        assertTrue(loaded.hasAbility());
        assertEquals(data.getAllLearnedSpells(), loaded.getAllLearnedSpells());
        // The slots are compared by position, so slots 4 and 8 must come back in the same places.
        assertArrayEquals(data.getWheelSlots(), loaded.getWheelSlots());
    }

    @Test
    void manaDataCountsSeveralDaysAtOnceAndSurvivesItsCodec() {
        // Starts at 23000 ticks with 1 day done and adds 49500, giving 72500 ticks. Divided by
        // 24000 that is 3 days with 500 ticks left, so the days go from 1 to 4 and progress
        // becomes 500. The 77 replaces the 5 in the second field.
        PlayerManaData data = new PlayerManaData(23000, 5, 1).addTicks(49500, 77);
        assertEquals(new PlayerManaData(500, 77, 4), data);
        // Encodes the data to NBT and parses it back; getOrThrow makes either step fail the test
        // on error.
        Tag saved = PlayerManaData.CODEC.encodeStart(NbtOps.INSTANCE, data).getOrThrow();
        assertEquals(data, PlayerManaData.CODEC.parse(NbtOps.INSTANCE, saved).getOrThrow());
    }
}
