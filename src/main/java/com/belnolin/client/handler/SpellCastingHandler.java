/*
 * Casts the spell currently selected in the mind wheel when the cast binding is pressed, whether
 * that binding is a mouse button or a keyboard key. Each input handler checks that the event
 * matches the binding's type and code and is a press, then calls castSpell. castSpell checks the
 * ability, reads the selection from ClientMindData and sends the index of the matching wheel slot
 * to the server.
 */
package com.belnolin.client.handler;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.client.ClientMindData;
import com.belnolin.client.KeyBindings;
import com.belnolin.network.CastMindSpellPacket;
import com.belnolin.network.NetworkHandler;
import com.belnolin.util.MindCodexHelper;
import com.mojang.blaze3d.platform.InputConstants;

import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(value = Dist.CLIENT, bus =
        EventBusSubscriber.Bus.GAME)

public class SpellCastingHandler {

    @SubscribeEvent
    public static void onMouseButtonInput(InputEvent.MouseButton.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.screen != null) return;

        InputConstants.Key key = KeyBindings.KEY_CAST_MIND_SPELL.getKey();
        // Check if the bound key is a Mouse Button matching this event
        if (key.getType() == InputConstants.Type.MOUSE && event.getButton() == key.getValue()) {
            if (event.getAction() == GLFW.GLFW_PRESS) {
                castSpell();
            }
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.screen != null) return;

        InputConstants.Key key = KeyBindings.KEY_CAST_MIND_SPELL.getKey();
        // Check if the bound key is a Keyboard Key matching this event
        if (key.getType() == InputConstants.Type.KEYSYM && event.getKey() == key.getValue()) {
            if (event.getAction() == GLFW.GLFW_PRESS) {
                castSpell();
            }
        }
    }

    /**
     * Only reached from the two handlers after they have confirmed a player exists, so mc.player
     * is non-null here.
     */
    private static void castSpell() {
        Minecraft mc = Minecraft.getInstance();
        // Ability Check
        if (!MindCodexHelper.hasAbility(mc.player)) {
            mc.player.displayClientMessage(Component.translatable("belnolin.message.no_ability"), true);
            return;
        }

        SpellData selectedSpell = ClientMindData.getSelectedSpell();

        if (selectedSpell.equals(SpellData.EMPTY)) {
            mc.player.displayClientMessage(Component.translatable("belnolin.message.no_spell_selected"), true);
            return;
        }

        // A negative index means the selection sits on no wheel slot, and then nothing is sent and
        // no message is shown.
        int slotIndex = findSlotIndex(selectedSpell);
        if (slotIndex >= 0) {
            NetworkHandler.sendToServer(new CastMindSpellPacket(slotIndex));
        }
    }

    /**
     * Returns the first wheel slot holding the same spell as the selection, or -1. For example,
     * slots [EMPTY, spell A level 3, spell B] with a selection of spell A level 1 give 1, since
     * only spell resources are compared.
     */
    private static int findSlotIndex(SpellData selectedSpell) {
        MindCodexData data = MindCodexHelper.getData(Minecraft.getInstance().player);

        SpellData[] wheelSlots = data.getWheelSlots();
        for (int i = 0; i < wheelSlots.length; i++) {
            // Compare Spell IDs (Resources) so the spell level doesn't matter
            if (!wheelSlots[i].equals(SpellData.EMPTY) &&
                    wheelSlots[i].getSpell().getSpellResource().equals(selectedSpell.getSpell().getSpellResource()))
                return i;
        }
        return -1;
    }
}
