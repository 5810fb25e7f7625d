/*
 * Opens the Mind Codex screen when its key binding is clicked, on the client only. Each key event
 * drains one queued click, and a player who lacks the ability gets an action-bar message instead
 * of the screen.
 */
package com.belnolin.client.handler;

import com.belnolin.client.KeyBindings;
import com.belnolin.client.gui.MindCodexScreen;
import com.belnolin.util.MindCodexHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

@EventBusSubscriber(value = Dist.CLIENT, bus =
        EventBusSubscriber.Bus.GAME)

public class MindCodexGuiHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (KeyBindings.KEY_OPEN_MIND_CODEX.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // Outside a world there is no player, so the click is consumed and dropped.
            if (mc.player == null) return;

            // Ability Check
            if (!MindCodexHelper.hasAbility(mc.player)) {
                mc.player.displayClientMessage(Component.translatable("belnolin.message.no_ability"), true);
                return;
            }

            mc.setScreen(new MindCodexScreen());
        }
    }
}
