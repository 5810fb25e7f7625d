/*
 * Sets up the mod once, when the loader constructs it. It registers a common config, binds each
 * deferred register to the mod event bus, and adds a listener for network payload registration.
 * Two listeners go on the game bus instead: one adds the operator command whenever commands are
 * registered, and one runs glow expiry after every level tick.
 */
package com.belnolin;

import com.belnolin.attachment.ModAttachments;
import com.belnolin.command.MindCodexCommand;
import com.belnolin.entity.ModEntities;
import com.belnolin.init.ModSpells;
import com.belnolin.item.ModDataComponents;
import com.belnolin.item.ModItems;
import com.belnolin.network.NetworkHandler;
import com.belnolin.util.GlowTracker;
import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.slf4j.Logger;

@Mod(BelnoLin.MODID)
public class BelnoLin {
    public static final String MODID = "belnolin";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The loader injects the mod's own event bus and container. The registers must be bound here,
     * before registry events fire, or their entries are never created.
     */
    public BelnoLin(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("BelnoLin - Mind's Codex is loading...");

        // Register configuration
        modContainer.registerConfig(ModConfig.Type.COMMON, com.belnolin.config.ModConfig.SPEC);

        // Register all deferred registries
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModDataComponents.DATA_COMPONENTS.register(modEventBus);
        ModSpells.SPELLS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);

        // Register network handlers
        modEventBus.addListener(NetworkHandler::register);

        // Register the operator command and the glow expiry on the game bus
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> MindCodexCommand.register(event.getDispatcher()));
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, event -> {
            // Only server levels are passed on, so client-side level ticks never touch glow state.
            if (event.getLevel() instanceof ServerLevel serverLevel) GlowTracker.tick(serverLevel);
        });

        LOGGER.info("BelnoLin - Mind's Codex loaded successfully!");
    }
}
