package com.belnolin.client.handler;

import com.belnolin.client.KeyBindings;
import com.belnolin.client.gui.MindWheelScreen;
import com.belnolin.util.MindCodexHelper;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(
        modid = "belnolin",
        value = Dist.CLIENT,
        bus = EventBusSubscriber.Bus.GAME
)

public class MindWheelHandler {

    /**
     * True while the current hold has been handled, so holding the key opens the wheel only once
     * per press.
     */
    private static boolean wasKeyPressed = false;

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // isDown reads the held state, so key-repeat events during a hold also see true here.
        boolean isKeyDown = KeyBindings.KEY_OPEN_MIND_WHEEL.isDown();

        // Open once per press; reset when the key is released
        if (isKeyDown && !wasKeyPressed && mc.screen == null) {
            // Set before the ability check, so a refused press shows the message only once per
            // hold.
            wasKeyPressed = true;

            // Ability Check
            if (!MindCodexHelper.hasAbility(mc.player)) {
                mc.player.displayClientMessage(Component.translatable("belnolin.message.no_ability"), true);
                return;
            }

            mc.setScreen(new MindWheelScreen());

        } else if (!isKeyDown) {
            // Cleared only on a key event where the binding is up. Until then, further presses are
            // ignored.
            wasKeyPressed = false;
        }
    }

    // Handle Mouse Button Input for Keybind
    @SubscribeEvent
    public static void onMouseButtonInput(InputEvent.MouseButton.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Ensure we aren't in a game menu
        if (mc.screen != null) return;

        // Check if the bound key matches the pressed key
        InputConstants.Key key = KeyBindings.KEY_OPEN_MIND_WHEEL.getKey();
        // Only mouse bindings are handled here. Keyboard bindings go through onKeyInput. Only a
        // press opens the wheel; releases are ignored.
        if (key.getType() == InputConstants.Type.MOUSE && event.getButton() == key.getValue()) {
            // If it's a mouse button, we only open on PRESS (equivalent to pressing the toggle key)
            if (event.getAction() == GLFW.GLFW_PRESS) {
                // Ability Check
                if (!MindCodexHelper.hasAbility(mc.player)) {
                    mc.player.displayClientMessage(Component.translatable("belnolin.message.no_ability"), true);
                    return;
                }
                mc.setScreen(new MindWheelScreen());
            }
        }
    }
}
