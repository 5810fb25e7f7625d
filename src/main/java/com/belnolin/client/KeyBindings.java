package com.belnolin.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/**
 * Defines the four rebindable keyboard mappings the client registers at startup, with default keys
 * L, K, V and R, all grouped under one category in the controls screen. Labels and the category
 * come from translation keys in ModKeyMappings. The IN_GAME conflict context makes each mapping
 * active, and able to conflict with others, only while no screen is open.
 */
public class KeyBindings {
    public static final KeyMapping KEY_LEARN_SCROLL = new KeyMapping(
        ModKeyMappings.LEARN_SCROLL,
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_L,
        ModKeyMappings.CATEGORY
    );

    public static final KeyMapping KEY_OPEN_MIND_CODEX = new KeyMapping(
        ModKeyMappings.OPEN_MIND_CODEX,
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_K,
        ModKeyMappings.CATEGORY
    );

    public static final KeyMapping KEY_OPEN_MIND_WHEEL = new KeyMapping(
        ModKeyMappings.OPEN_MIND_WHEEL,
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_V,
        ModKeyMappings.CATEGORY
    );

    public static final KeyMapping KEY_CAST_MIND_SPELL = new KeyMapping(
        ModKeyMappings.CAST_MIND_SPELL,
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_R,
        ModKeyMappings.CATEGORY
    );
}
