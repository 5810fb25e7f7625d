/*
 * Lets the player learn the scroll held in the main hand with a key press. A chain of client
 * checks (ability, scroll item, cooldown, spell present, not already learned) filters each press
 * before one LearnScrollPacket goes to the server. Each press that passes, and each already-known
 * rejection, puts a 20-tick cooldown on the scroll item, and the cooldown check then uses it to
 * drop repeat presses.
 */
package com.belnolin.client.handler;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.client.KeyBindings;
import com.belnolin.network.LearnScrollPacket;
import com.belnolin.network.NetworkHandler;
import com.belnolin.util.MindCodexHelper;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(value = Dist.CLIENT, bus =
        EventBusSubscriber.Bus.GAME)

public class ScrollLearningHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        // Presses made while any screen is open, such as chat, are ignored, so typing the key
        // never triggers learning.
        if (mc.player == null || mc.screen != null) return;

        // Only a press counts. Key-repeat and release are skipped, so holding the key
        // sends one request.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        if (event.getKey() != KeyBindings.KEY_LEARN_SCROLL.getKey().getValue()) return;

        Player player = mc.player;

        // 1. Ability Check
        if (!MindCodexHelper.hasAbility(player)) return;

        // 2. Item Check
        ItemStack handItem = player.getMainHandItem();
        if (!(handItem.getItem() instanceof Scroll)) return;

        // 3. Cooldown Check
        if (player.getCooldowns().isOnCooldown(handItem.getItem())) return;

        // 4. Duplicate Check (Client Side Optimization)
        ISpellContainer container = ISpellContainer.get(handItem);
        if (container == null) return;

        SpellData spellData = container.getSpellAtIndex(0);
        // Only the container's first spell is checked, and an empty first slot means there is
        // nothing to learn.
        if (spellData == null || spellData.equals(SpellData.EMPTY)) return;

        // Use Client Cache from Helper
        MindCodexData clientData = MindCodexHelper.getClientData();
        // When the client cache is null, the duplicate check is skipped and the request still goes
        // to the server.
        if (clientData != null && clientData.hasLearned(spellData.getSpell().getSpellResource())) {
            player.displayClientMessage(Component.translatable("belnolin.message.already_known").withStyle(ChatFormatting.RED), true);
            player.getCooldowns().addCooldown(handItem.getItem(), 20); // Prevent spamming check
            return;
        }

        // 5. Send Packet
        player.getCooldowns().addCooldown(handItem.getItem(), 20);
        // Because of the cooldown set just above, further presses within the next 20 ticks stop at
        // the cooldown check instead of sending more packets.
        NetworkHandler.sendToServer(new LearnScrollPacket(-1));

        // Visual Feedback
        player.displayClientMessage(Component.translatable("belnolin.message.learning", spellData.getSpell().getDisplayName(player)), true);
    }
}
