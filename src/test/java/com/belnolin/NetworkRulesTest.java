/*
 * Sends UpdateWheelSlotPacket and LearnScrollPacket through NetworkHandler.sendToServer in a fresh
 * world, then reads the server player's MindCodexData to see which requests were applied. The
 * wheel test sends updates that each break one rule and expects every slot to stay empty, then
 * sends one valid update and expects it on both the server and client player. The scroll test
 * steps the game clock to check the wait between scroll requests, that a used scroll leaves the
 * hand, and that a lower-level scroll is refused.
 */
package com.belnolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.network.LearnScrollPacket;
import com.belnolin.network.NetworkHandler;
import com.belnolin.network.UpdateWheelSlotPacket;
import com.belnolin.util.MindCodexHelper;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;

import java.util.Arrays;

import net.minecraft.client.main.Game;

import org.junit.jupiter.api.Test;

/** What the server checks in the requests a client sends. */
class NetworkRulesTest {
    @Test
    void wheelUpdatesNeedTheAbilityALearnedSpellAtItsLevelAndOneOfTheNineSlots() {
        Game game = Play.start();
        AbstractSpell flowers = Play.spell("flower_field");
        // This object is read once and checked after later packets, so the test relies on getData
        // giving the player's live record.
        MindCodexData data = MindCodexHelper.getData(game.player);
        // The ability has not been granted yet, so this update has to be refused.
        Play.wheel(0, flowers);
        game.command("/mindcodex grant");
        // The ability is granted here, but flower_field is not learned yet.
        Play.wheel(1, flowers);
        game.command("/mindcodex learn belnolin:flower_field 1");
        // Index 9 lies outside the nine slots, 0 to 8.
        NetworkHandler.sendToServer(new UpdateWheelSlotPacket(9, new SpellData(flowers, 1)));
        // Level 5 is above the learned level 1.
        NetworkHandler.sendToServer(new UpdateWheelSlotPacket(2, new SpellData(flowers, 5)));
        assertTrue(Arrays.stream(data.getWheelSlots()).allMatch(SpellData.EMPTY::equals));
        // This is the last valid index, with the ability, the learned spell and level 1, so it is
        // accepted.
        Play.wheel(8, flowers);
        assertEquals(new SpellData(flowers, 1), data.getWheelSlot(8));
        // game.mc.player is the client's player, so the accepted slot has to reach the client too.
        assertEquals(new SpellData(flowers, 1), MindCodexHelper.getData(game.mc.player).getWheelSlot(8));
    }

    @Test
    void scrollRequestsWaitASecondAndScrollsThatTeachNothingAreKept() {
        Game game = Play.start();
        game.command("/mindcodex grant");
        game.command("/mindcodex learn belnolin:warm_hands 2");
        MindCodexData data = MindCodexHelper.getData(game.player);
        AbstractSpell flowers = Play.spell("flower_field");
        AbstractSpell webs = Play.spell("web_cleanup");
        // Twenty ticks, one second, pass before the first request, which is the gap that later
        // requests need.
        game.tick(20, false);
        game.setMainHand(Scroll.create(flowers, 1));
        NetworkHandler.sendToServer(new LearnScrollPacket(-1));
        assertTrue(data.hasLearned(flowers.getSpellResource()));
        game.setMainHand(Scroll.create(webs, 1));
        // This is sent in the same tick as the accepted request, so it is refused.
        NetworkHandler.sendToServer(new LearnScrollPacket(-1));
        game.tick(19, false);
        // Only 19 ticks have passed since the accepted request.
        NetworkHandler.sendToServer(new LearnScrollPacket(-1));
        assertFalse(data.hasLearned(webs.getSpellResource()));
        game.tick(1, false);
        // This is the 20th tick after the accepted request, so it is accepted; the refused request
        // one tick earlier did not restart the wait.
        NetworkHandler.sendToServer(new LearnScrollPacket(-1));
        assertTrue(data.hasLearned(webs.getSpellResource()));
        assertTrue(game.player.getMainHandItem().isEmpty());
        game.tick(20, false);
        // Level 1, while warm_hands was learned at level 2.
        game.setMainHand(Scroll.create(Play.spell("warm_hands"), 1));
        NetworkHandler.sendToServer(new LearnScrollPacket(-1));
        assertTrue(Play.said(game, "You already know this spell at a higher level."));
        assertFalse(game.player.getMainHandItem().isEmpty());
        // The refused scroll leaves the level at 2 instead of lowering it to 1.
        assertEquals(2, data.getSpellLevel(Play.spell("warm_hands").getSpellResource()));
    }
}
