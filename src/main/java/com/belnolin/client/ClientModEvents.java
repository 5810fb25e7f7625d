/*
 * Client-only listeners on the mod event bus that set up presentation. They register the four key
 * mappings, a selected-spell HUD layer drawn above the vanilla hotbar, renderers for the two mod
 * entity types, and a tint for the tome item that depends on whether it is activated. Each handler
 * runs once during client startup, when its event fires.
 */
package com.belnolin.client;

import com.belnolin.BelnoLin;
import com.belnolin.client.gui.SelectedSpellHudOverlay;
import com.belnolin.client.renderer.BlessingRainEntityRenderer;
import com.belnolin.client.renderer.CampfireProjectileRenderer;
import com.belnolin.entity.ModEntities;
import com.belnolin.item.ModItems;
import com.belnolin.item.TomeOfMindItem;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = BelnoLin.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientModEvents {

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Mappings must be registered through this event to appear in the controls screen and
        // receive input.
        event.register(KeyBindings.KEY_LEARN_SCROLL);
        event.register(KeyBindings.KEY_OPEN_MIND_CODEX);
        event.register(KeyBindings.KEY_OPEN_MIND_WHEEL);
        event.register(KeyBindings.KEY_CAST_MIND_SPELL);
        BelnoLin.LOGGER.info("Mind's Codex key bindings registered");
    }

    /**
     * Layers are keyed by id; placing this one relative to the hotbar layer fixes its draw order,
     * so it is painted over the hotbar.
     */
    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Register above the hotbar
        event.registerAbove(
            ResourceLocation.fromNamespaceAndPath("minecraft", "hotbar"),
            ResourceLocation.fromNamespaceAndPath(BelnoLin.MODID, "selected_spell_hud"),
            SelectedSpellHudOverlay::render
        );
        BelnoLin.LOGGER.info("Mind's Codex GUI layers registered");
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Both entity types are read with get(), which works here because this event fires after
        // the registries are filled.
        event.registerEntityRenderer(ModEntities.CAMPFIRE_PROJECTILE.get(), CampfireProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.BLESSING_RAIN.get(), BlessingRainEntityRenderer::new);
        BelnoLin.LOGGER.info("Mind's Codex entity renderers registered");
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Colours are 0xAARRGGBB with full alpha. The handler is registered only for TOME_OF_MIND,
        // so other items never reach it.
        event.register((stack, tintIndex) -> {
            // tintIndex is ignored, so every tinted layer of the tome's model gets the same
            // colour.
            if (stack.getItem() instanceof TomeOfMindItem) {
                // 根据激活状态返回不同颜色
                if (TomeOfMindItem.isActivated(stack)) {
                    return 0xFFFFD700;  // 金色 - 激活状态
                }
                return 0xFF4A90D9;  // 蓝色 - 未激活状态
            }
            return -1;  // 默认不着色
        }, ModItems.TOME_OF_MIND.get());
    }
}
