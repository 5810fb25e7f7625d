package com.belnolin.event;

import com.belnolin.BelnoLin;
import com.belnolin.attachment.MindCodexData;
import com.belnolin.attachment.ModAttachments;
import com.belnolin.config.ModConfig;
import com.belnolin.util.MindCodexHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Handles player death events to implement spell loss on death (if enabled in config).
 */
@EventBusSubscriber(modid = "belnolin", bus = EventBusSubscriber.Bus.GAME)
public class PlayerDeathEventHandler {

    /**
     * Handle player death - either keep spells or lose them based on settings.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Runs on every clone, death or not. The keep-or-lose decision depends only on the
        // hardcore flag and the config.
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;

        Player oldPlayer = event.getOriginal();
        Level level = newPlayer.level();

        // Check if spells should persist on death
        boolean shouldKeepSpells = !level.getLevelData().isHardcore() && !ModConfig.LOSE_SPELLS_ON_DEATH.get();

        if (shouldKeepSpells) {
            // Copy Mind Codex data to the new player
            if (oldPlayer.hasData(ModAttachments.MIND_CODEX_DATA)) {
                MindCodexData oldData = oldPlayer.getData(ModAttachments.MIND_CODEX_DATA);
                MindCodexData newData = newPlayer.getData(ModAttachments.MIND_CODEX_DATA);
                // The new player's client starts with fresh data, so it must be resynced after
                // copying.
                newData.copyFrom(oldData);

                // Sync to client
                MindCodexHelper.syncToClient(newPlayer);

                BelnoLin.LOGGER.info("Player {} respawned, spells restored",
                    newPlayer.getName().getString());
            }
        } else {
            // Nothing is cleared here. Spells are lost only because the old data is not copied
            // into the new player.
            BelnoLin.LOGGER.info("Player {} died, spells lost (hardcore={}, config={})",
                newPlayer.getName().getString(),
                level.getLevelData().isHardcore(),
                ModConfig.LOSE_SPELLS_ON_DEATH.get());
        }
    }
}
