package com.belnolin.event;

import com.belnolin.attachment.ModAttachments;
import com.belnolin.attachment.PlayerManaData;
import com.belnolin.config.ModConfig;
import com.belnolin.network.ClientboundManaDataPacket;
import com.belnolin.util.MindCodexHelper;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Handles mana growth system - increases player's mana pool based on time survived.
 * Features:
 * - Actual movement tracking - player must actively walk/move to gain progress
 * - Only movement counts, mining/building does not accumulate ticks
 * - Only works with Mind Codex unlocked
 * - Player must move to gain mana growth (no walking = no progress)
 * - AFK prevention (stops growing after X minutes of inactivity)
 * - Death penalties configurable (reset only progress since last day, or reset both total and progress)
 * - Only actual deaths reset progress (not dimension travel or disconnecting)
 */
@EventBusSubscriber(modid = "belnolin", bus = EventBusSubscriber.Bus.GAME)
public class ManaGrowthHandler {

    /**
     * One fixed id means a player carries at most one growth modifier. updateManaModifier replaces
     * it rather than stacking.
     */
    private static final ResourceLocation MANA_GROWTH_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("belnolin", "daily_mana_growth");

    /**
     * Counted in moving ticks, not game ticks. 200 moving ticks is 10 seconds of walking.
     */
    private static final int SYNC_INTERVAL = 200;

    /**
     * Main tick handler - updates mana growth progress every tick.
     * Only counts ticks when the player is actively moving.
     * Only active when Mind Codex is unlocked.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Progress is kept only on the server. The client learns of it through the sync packets.
        if (player.level().isClientSide()) return;

        // Check if player is alive/in valid state for mana growth
        if (player.isSpectator() || player.isCreative()) return;

        // Check if mana growth is enabled in config
        if (!ModConfig.MANA_GROWTH_ENABLED.get()) return;

        // Only work if player has unlocked Mind Codex
        if (!MindCodexHelper.hasAbility(player)) return;

        // Get player's mana data
        PlayerManaData data = player.getData(ModAttachments.MANA_DATA);

        long currentTick = player.level().getGameTime();
        // Minutes to ticks: 5 minutes times 60 times 20 is 6000. The config maximum of 60 gives
        // 72000, well within int range.
        int afkThresholdTicks = ModConfig.AFK_THRESHOLD_MINUTES.get() * 60 * 20;

        // Check if player is AFK (no action for threshold time)
        boolean wasAfk = (currentTick - data.lastActionTick()) > afkThresholdTicks;

        // Determine if player is actively moving
        boolean isMoving = player.walkDist != player.walkDistO;

        if (isMoving) {
            // Player is moving - count this tick toward progress
            PlayerManaData newData = data.addTicks(1, currentTick);

            // Check if anything changed
            boolean dataChanged = !newData.equals(data);

            // If completed new days (compare with old data)
            if (newData.completedDays() != data.completedDays()) {
                // The modifier is rebuilt from the total number of days, not increased by one
                // day's worth.
                updateManaModifier(player, newData.completedDays());

                // Shown in the action bar with one decimal. For example, 3 days at 5.0 shows
                // "15.0".
                double totalBonus = newData.completedDays() * ModConfig.MANA_PER_DAY.get();
                player.displayClientMessage(
                    Component.translatable("message.mana_growth.day_completed",
                        newData.completedDays(),
                        String.format("%.1f", totalBonus)),
                    true
                );

                // Play level up sound
                player.level().playSound(null, player.blockPosition(),
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0F, 1.0F);
            }

            // Save data if it changed
            if (dataChanged) {
                player.setData(ModAttachments.MANA_DATA, newData);
            }

            // Periodically sync data to client (every 200 moving ticks)
            // Use player's persistent data to track sync timing
            if (player instanceof ServerPlayer serverPlayer) {
                // The counter lives in the player's persistent NBT and reads 0 when absent. It
                // advances only on moving ticks.
                int currentSync = serverPlayer.getPersistentData().getInt("mana_sync_counter");
                currentSync++;

                if (currentSync >= SYNC_INTERVAL) {
                    syncManaDataToClient(serverPlayer);
                    currentSync = 0;
                }

                serverPlayer.getPersistentData().putInt("mana_sync_counter", currentSync);
            }
        } else if (wasAfk) {
            // Player was AFK, update last action tick but don't count ticks
            PlayerManaData afkData = data.withActionTick(currentTick);
            boolean dataChanged = !afkData.equals(data);

            if (dataChanged) {
                player.setData(ModAttachments.MANA_DATA, afkData);
            }
        }
        // If player is not moving and not AFK, do nothing (just standing there)
    }

    /**
     * Only actual deaths reset mana progress.
     * Dimension travel, disconnecting, etc. do NOT reset progress.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only process if this was a death (not dimension travel)
        if (!event.isWasDeath()) return;

        Player newPlayer = event.getEntity();
        PlayerManaData oldData = event.getOriginal().getData(ModAttachments.MANA_DATA);

        boolean resetOnDeath = ModConfig.RESET_MANA_ON_DEATH.get();

        // Death penalty: reset progress, optionally reset total mana
        PlayerManaData newData = new PlayerManaData(
            0,  // Always reset progress to 0
            newPlayer.level().getGameTime(),
            resetOnDeath ? 0 : oldData.completedDays()  // Total mana reset only if config says so
        );

        newPlayer.setData(ModAttachments.MANA_DATA, newData);
        // The new player's client starts with fresh data, so the reset data is sent to it.
        if (newPlayer instanceof ServerPlayer serverPlayer) syncManaDataToClient(serverPlayer);

        // Update mana modifier to reflect new total
        updateManaModifier(newPlayer, newData.completedDays());

        // Show different messages based on penalty type
        if (resetOnDeath) {
            newPlayer.displayClientMessage(
                Component.translatable("message.mana_growth.all_lost"),
                true
            );
        } else if (oldData.accumulatedTicks() > 0) {
            // Only show message if they actually lost some progress
            newPlayer.displayClientMessage(
                Component.translatable("message.mana_growth.progress_lost", oldData.completedDays()),
                true
            );
        }
    }

    /**
     * Sync mana growth data to player when they log in.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            PlayerManaData data = serverPlayer.getData(ModAttachments.MANA_DATA);
            // Recomputing on login means a changed manaPerDay takes effect for days already
            // earned.
            updateManaModifier(serverPlayer, data.completedDays());
            syncManaDataToClient(serverPlayer);
            // A client starts with empty codex data, so the saved ability and spells are sent too.
            MindCodexHelper.syncToClient(serverPlayer);
        }
    }

    /**
     * Sync data when player starts tracking another player.
     * This ensures other players can see each other's mana progress.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof Player target && event.getEntity() instanceof ServerPlayer observer) {
            syncManaDataToObserver(target, observer);
        }
    }

    /**
     * Sync mana growth data from server to client.
     * Only needed for the player themselves to see their own progress.
     */
    public static void syncManaDataToClient(ServerPlayer player) {
        PlayerManaData data = player.getData(ModAttachments.MANA_DATA);
        // Carries the entity id so the client can tell which player the numbers belong to. The
        // observer variant below uses the same packet.
        PacketDistributor.sendToPlayer(player, new ClientboundManaDataPacket(
            player.getId(),
            data.accumulatedTicks(),
            data.completedDays()
        ));
    }

    /**
     * Sync mana growth data from target player to observer.
     * Used when other players start tracking a player.
     */
    public static void syncManaDataToObserver(Player target, ServerPlayer observer) {
        PlayerManaData data = target.getData(ModAttachments.MANA_DATA);
        PacketDistributor.sendToPlayer(observer, new ClientboundManaDataPacket(
            target.getId(),
            data.accumulatedTicks(),
            data.completedDays()
        ));
    }

    /**
     * Update the mana capacity modifier based on total completed days survived.
     * Kept across deaths unless resetting on death is configured.
     */
    public static void updateManaModifier(Player player, int totalDaysSurvived) {
        // Get max mana attribute (may be null)
        if (AttributeRegistry.MAX_MANA == null) return;

        AttributeInstance maxManaAttr = player.getAttribute(AttributeRegistry.MAX_MANA);
        // Players whose attribute map lacks max mana are skipped without error.
        if (maxManaAttr == null) return;

        // Remove previous mana growth modifier
        maxManaAttr.removeModifier(MANA_GROWTH_MODIFIER_ID);

        if (totalDaysSurvived > 0) {
            double bonus = totalDaysSurvived * ModConfig.MANA_PER_DAY.get();

            AttributeModifier modifier = new AttributeModifier(
                MANA_GROWTH_MODIFIER_ID,
                bonus,
                AttributeModifier.Operation.ADD_VALUE
            );

            if (!maxManaAttr.hasModifier(MANA_GROWTH_MODIFIER_ID)) {
                // A permanent modifier is saved with the player.
                maxManaAttr.addPermanentModifier(modifier);
            }
        }
    }

    /**
     * Get player's mana growth data.
     */
    public static PlayerManaData getManaData(Player player) {
        return player.getData(ModAttachments.MANA_DATA);
    }
}
