/*
 * Registers an operator-level /mindcodex command and carries out its subcommands. The subcommands
 * grant or revoke the mind codex ability, hand out the tome item, teach or forget Iron's
 * Spellbooks spells, and report codex or mana growth status. Each subcommand takes an optional
 * player selector and otherwise targets the player running it, and both forms call the same
 * private handler with a collection of players. The handlers read and change per-player
 * MindCodexData through MindCodexHelper and call syncToClient after each change. Feedback goes
 * back to the command source, and changes also send a system message to the affected player.
 */
package com.belnolin.command;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.attachment.PlayerManaData;
import com.belnolin.config.ModConfig;
import com.belnolin.event.ManaGrowthHandler;
import com.belnolin.item.ModItems;
import com.belnolin.util.MindCodexHelper;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class MindCodexCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The root literal requires permission level 2, so every branch below needs it, including
        // the self-only status and check forms. Each subcommand has a selector branch and a bare
        // executes branch, and the bare form only works when the source is a player.
        dispatcher.register(
            Commands.literal("mindcodex")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("grant")
                    .then(Commands.argument("player", EntityArgument.players())
                        .executes(context -> grantAbility(context, EntityArgument.getPlayers(context, "player")))
                    )
                    .executes(context -> {
                        // getPlayer returns null when the source is not a player, such as the
                        // server console or a command block, so the bare form fails with 0 instead
                        // of reaching the handler.
                        ServerPlayer player = context.getSource().getPlayer();
                        if (player != null) {
                            // Wrapping the sender in a singleton list lets the self form and the
                            // selector form share one handler.
                            return grantAbility(context, java.util.Collections.singletonList(player));
                        } else {
                            context.getSource().sendFailure(Component.literal("This command can only be executed by a player!"));
                            return 0;
                        }
                    })
                )
                .then(Commands.literal("give")
                    .then(Commands.argument("player", EntityArgument.players())
                        .executes(context -> giveTome(context, EntityArgument.getPlayers(context, "player")))
                    )
                    .executes(context -> {
                        ServerPlayer player = context.getSource().getPlayer();
                        if (player != null) {
                            return giveTome(context, java.util.Collections.singletonList(player));
                        } else {
                            context.getSource().sendFailure(Component.literal("This command can only be executed by a player!"));
                            return 0;
                        }
                    })
                )
                .then(Commands.literal("revoke")
                    .then(Commands.argument("player", EntityArgument.players())
                        .executes(context -> revokeAbility(context, EntityArgument.getPlayers(context, "player")))
                    )
                    .executes(context -> {
                        ServerPlayer player = context.getSource().getPlayer();
                        if (player != null) {
                            return revokeAbility(context, java.util.Collections.singletonList(player));
                        } else {
                            context.getSource().sendFailure(Component.literal("This command can only be executed by a player!"));
                            return 0;
                        }
                    })
                )
                .then(Commands.literal("status")
                    .executes(context -> {
                        ServerPlayer player = context.getSource().getPlayer();
                        if (player != null) {
                            return checkStatus(context, java.util.Collections.singletonList(player));
                        } else {
                            context.getSource().sendFailure(Component.literal("This command can only be executed by a player!"));
                            return 0;
                        }
                    })
                    .then(Commands.argument("player", EntityArgument.players())
                    .requires(source -> source.hasPermission(2))
                        .executes(context -> checkStatus(context, EntityArgument.getPlayers(context, "player")))
                    )
                )
                .then(Commands.literal("learn")
                    .then(Commands.argument("spell", ResourceLocationArgument.id())
                        .then(Commands.argument("level", IntegerArgumentType.integer(1, 10))
                            .executes(context -> {
                                // This self-targeting form takes spell and level with no player
                                // argument. The sibling branch below takes a player selector first
                                // and then the same two arguments.
                                ServerPlayer player = context.getSource().getPlayer();
                                if (player != null) {
                                    return learnSpell(context, java.util.Collections.singletonList(player),
                                        ResourceLocationArgument.getId(context, "spell"),
                                        IntegerArgumentType.getInteger(context, "level"));
                                } else {
                                    context.getSource().sendFailure(Component.literal("This command can only be executed by a player!"));
                                    return 0;
                                }
                            })
                        )
                    )
                    .then(Commands.argument("player", EntityArgument.players())
                        .then(Commands.argument("spell", ResourceLocationArgument.id())
                            .then(Commands.argument("level", IntegerArgumentType.integer(1, 10))
                                .executes(context -> learnSpell(context, EntityArgument.getPlayers(context, "player"),
                                    ResourceLocationArgument.getId(context, "spell"),
                                    IntegerArgumentType.getInteger(context, "level")))
                            )
                        )
                    )
                )
                .then(Commands.literal("forget")
                    .then(Commands.argument("spell", ResourceLocationArgument.id())
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayer();
                            if (player != null) {
                                return forgetSpell(context, java.util.Collections.singletonList(player),
                                    ResourceLocationArgument.getId(context, "spell"));
                            } else {
                                context.getSource().sendFailure(Component.literal("This command can only be executed by a player!"));
                                return 0;
                            }
                        })
                    )
                    .then(Commands.argument("player", EntityArgument.players())
                        .then(Commands.argument("spell", ResourceLocationArgument.id())
                            .executes(context -> forgetSpell(context, EntityArgument.getPlayers(context, "player"),
                                ResourceLocationArgument.getId(context, "spell")))
                        )
                    )
                )
                .then(Commands.literal("check")
                    .executes(context -> {
                        ServerPlayer player = context.getSource().getPlayer();
                        if (player != null) {
                            return checkManaProgress(context, java.util.Collections.singletonList(player));
                        } else {
                            context.getSource().sendFailure(Component.literal("This command can only be executed by a player!"));
                            return 0;
                        }
                    })
                    .then(Commands.argument("player", EntityArgument.players())
                    .requires(source -> source.hasPermission(2))
                        .executes(context -> checkManaProgress(context, EntityArgument.getPlayers(context, "player")))
                    )
                )
        );
    }
    
    /**
     * Grants the ability to each target that lacks it and reports players who already have it,
     * without stopping the loop. The return value is the number of targeted players, not the
     * number actually granted, so a run where every player already had the ability still returns a
     * positive count.
     */
    private static int grantAbility(CommandContext<CommandSourceStack> context, java.util.Collection<ServerPlayer> players) {
        for (ServerPlayer player : players) {
            MindCodexData data = MindCodexHelper.getData(player);
            
            if (data.hasAbility()) {
                context.getSource().sendFailure(
                    Component.translatable("commands.belnolin.grant.already_has", player.getDisplayName())
                );
            } else {
                // The client is synced only after the server-side data changes, so the client
                // never sees a grant the server has not recorded.
                data.grant();
                // Синхронизируем данные с клиентом
                MindCodexHelper.syncToClient(player);
                // The supplier builds the message only when it is sent, and the true flag also
                // relays the result to other operators as admin feedback.
                context.getSource().sendSuccess(
                    () -> Component.translatable("commands.belnolin.grant.success", player.getDisplayName()),
                    true
                );
                player.sendSystemMessage(Component.translatable("belnolin.ability.granted"));
            }
        }
        return players.size();
    }
    
    /**
     * Mirrors grantAbility. Players without the ability get a failure line, the rest are revoked
     * and synced, and the result is still the size of the target collection.
     */
    private static int revokeAbility(CommandContext<CommandSourceStack> context, java.util.Collection<ServerPlayer> players) {
        for (ServerPlayer player : players) {
            MindCodexData data = MindCodexHelper.getData(player);
            
            if (!data.hasAbility()) {
                context.getSource().sendFailure(
                    Component.translatable("commands.belnolin.revoke.no_ability", player.getDisplayName())
                );
            } else {
                data.revoke();
                // Синхронизируем данные с клиентом
                MindCodexHelper.syncToClient(player);
                context.getSource().sendSuccess(
                    () -> Component.translatable("commands.belnolin.revoke.success", player.getDisplayName()),
                    true
                );
                player.sendSystemMessage(Component.translatable("belnolin.ability.revoked"));
            }
        }
        return players.size();
    }
    
    /**
     * Resolves the spell once before the loop, so an unknown id fails the whole command with 0 and
     * no player is touched.
     */
    private static int learnSpell(CommandContext<CommandSourceStack> context, java.util.Collection<ServerPlayer> players, ResourceLocation spellId, int level) {
        AbstractSpell spell = SpellRegistry.getSpell(spellId);
        
        if (spell == null) {
            context.getSource().sendFailure(
                Component.translatable("commands.belnolin.learn.invalid_spell", spellId.toString())
            );
            return 0;
        }
        
        for (ServerPlayer player : players) {
            MindCodexData data = MindCodexHelper.getData(player);
            
            // Players without the codex ability are skipped with a failure message. The continue
            // also skips the sync at the end of the loop, because nothing changed for them.
            if (!data.hasAbility()) {
                context.getSource().sendFailure(
                    Component.translatable("commands.belnolin.learn.no_ability", player.getDisplayName())
                );
                continue;
            }
            
            // MindCodexData decides the outcome. The three results handled here are LEARNED,
            // ALREADY_KNOWN and LOWER_LEVEL, and only LEARNED counts as success and notifies the
            // player.
            MindCodexData.LearnResult result = data.learnSpell(spellId, level);
            
            switch (result) {
                case LEARNED -> {
                    context.getSource().sendSuccess(
                        () -> Component.translatable("commands.belnolin.learn.success", 
                            player.getDisplayName(), spell.getDisplayName(player), level),
                        true
                    );
                    player.sendSystemMessage(
                        Component.translatable("belnolin.spell.learned", 
                            spell.getDisplayName(player), level)
                    );
                }
                case ALREADY_KNOWN -> {
                    context.getSource().sendFailure(
                        Component.translatable("commands.belnolin.learn.already_known", 
                            player.getDisplayName(), spell.getDisplayName(player))
                    );
                }
                case LOWER_LEVEL -> {
                    context.getSource().sendFailure(
                        Component.translatable("commands.belnolin.learn.lower_level", 
                            player.getDisplayName(), spell.getDisplayName(player), data.getSpellLevel(spellId))
                    );
                }
            }
            
            // Sync runs after every result, including ALREADY_KNOWN and LOWER_LEVEL, so the client
            // copy is refreshed even when learnSpell reported no new spell.
            MindCodexHelper.syncToClient(player);
        }
        
        // Returns the target count even when some players were skipped or refused, so a positive
        // result does not mean any spell was learned.
        return players.size();
    }
    
    /**
     * Same structure as learnSpell: an unknown spell id ends the command with 0 before any player
     * is checked. Otherwise each player either gets a not-learned failure or loses the spell.
     */
    private static int forgetSpell(CommandContext<CommandSourceStack> context, java.util.Collection<ServerPlayer> players, ResourceLocation spellId) {
        AbstractSpell spell = SpellRegistry.getSpell(spellId);
        
        if (spell == null) {
            context.getSource().sendFailure(
                Component.translatable("commands.belnolin.forget.invalid_spell", spellId.toString())
            );
            return 0;
        }
        
        for (ServerPlayer player : players) {
            MindCodexData data = MindCodexHelper.getData(player);
            
            if (!data.hasLearned(spellId)) {
                context.getSource().sendFailure(
                    Component.translatable("commands.belnolin.forget.not_learned", 
                        player.getDisplayName(), spell.getDisplayName(player))
                );
            } else {
                // The spell is removed and synced only when hasLearned confirmed it. A player who
                // never learned it produces a failure line and no sync.
                data.forgetSpell(spellId);
                MindCodexHelper.syncToClient(player);
                context.getSource().sendSuccess(
                    () -> Component.translatable("commands.belnolin.forget.success", 
                        player.getDisplayName(), spell.getDisplayName(player)),
                    true
                );
                player.sendSystemMessage(
                    Component.translatable("belnolin.spell.forgotten", spell.getDisplayName(player))
                );
            }
        }
        
        return players.size();
    }
    
    /**
     * The tome item is looked up once from the registry holder. Each target then gets its own new
     * stack, because Inventory.add can take items out of or empty the stack it is given, so one
     * stack cannot be reused across players.
     */
    private static int giveTome(CommandContext<CommandSourceStack> context, java.util.Collection<ServerPlayer> players) {
        Item tome = ModItems.TOME_OF_MIND.get();
        
        for (ServerPlayer player : players) {
            ItemStack stack = new ItemStack(tome);
            // Inventory.add returns false when the stack cannot be stored. In that case the tome
            // is neither dropped nor given, and the source only gets an inventory-full failure for
            // that player.
            if (player.getInventory().add(stack)) {
                context.getSource().sendSuccess(
                    () -> Component.translatable("commands.belnolin.give.success", player.getDisplayName()),
                    true
                );
                player.sendSystemMessage(Component.translatable("belnolin.tome.received"));
            } else {
                context.getSource().sendFailure(
                    Component.translatable("commands.belnolin.give.inventory_full", player.getDisplayName())
                );
            }
        }
        return players.size();
    }
    
    /**
     * Reports status only to the source, since every sendSuccess here passes false and is not
     * relayed to other operators. A player without the ability gets one line. Otherwise the output
     * is a count line followed by one line per learned spell.
     */
    private static int checkStatus(CommandContext<CommandSourceStack> context, java.util.Collection<ServerPlayer> players) {
        for (ServerPlayer player : players) {
            MindCodexData data = MindCodexHelper.getData(player);
            
            if (!data.hasAbility()) {
                context.getSource().sendSuccess(
                    () -> Component.translatable("commands.belnolin.check.no_ability", player.getDisplayName()),
                    false
                );
            } else {
                // The count comes from the size of the learned-spell map. The map is read again
                // below for the listing, and the count decides whether the header line appears at
                // all.
                int spellCount = data.getAllLearnedSpells().size();
                context.getSource().sendSuccess(
                    () -> Component.translatable("commands.belnolin.check.has_ability", player.getDisplayName(), spellCount),
                    false
                );
                
                if (spellCount > 0) {
                    context.getSource().sendSuccess(
                        () -> Component.literal("Learned spells:"),
                        false
                    );
                    
                    data.getAllLearnedSpells().forEach((spellId, level) -> {
                        // Ids that no longer resolve in SpellRegistry are left out of the listing,
                        // so the listed lines can be fewer than spellCount.
                        AbstractSpell spell = SpellRegistry.getSpell(spellId);
                        if (spell != null) {
                            context.getSource().sendSuccess(
                                () -> Component.literal("  - " + spell.getDisplayName(player).getString() + " (Level " + level + ")"),
                                false
                            );
                        }
                    });
                }
            }
        }
        
        return players.size();
    }
    
    /**
     * Prints mana growth progress for each target, read from ManaGrowthHandler rather than
     * MindCodexData. A player whose mana data is null gets an error line and the loop moves on to
     * the next player.
     */
    private static int checkManaProgress(CommandContext<CommandSourceStack> context, java.util.Collection<ServerPlayer> players) {
        CommandSourceStack source = context.getSource();
        
        for (ServerPlayer player : players) {
            PlayerManaData manaData = ManaGrowthHandler.getManaData(player);
            
            if (manaData == null) {
                source.sendFailure(Component.literal("Error: Mana data is missing for " + player.getName().getString()));
                continue;
            }
            
            // Build the message
            source.sendSuccess(() -> Component.literal("=== Mana Growth: " + player.getName().getString() + " ==="), false);
            // Each value is read inside its supplier, and the locals used by these lambdas are
            // final so they can be captured.
            source.sendSuccess(() -> Component.literal("Completed days: " + manaData.completedDays()), false);
            source.sendSuccess(() -> Component.literal("Progress: " + manaData.accumulatedTicks() + "/" + PlayerManaData.DAY_TICKS + " ticks"), false);
            
            // Multiplying by 100 before dividing keeps the integer division from truncating to
            // zero. For example, 300 accumulated ticks against a day length of 1200 gives 30000 /
            // 1200 = 25. The result is rounded down, so 1199 of 1200 shows as 99.
            int percentage = (manaData.accumulatedTicks() * 100) / PlayerManaData.DAY_TICKS;
            source.sendSuccess(() -> Component.literal("Progress: " + percentage + "%"), false);
            
            // The bonus is a product of whole days and the configured per-day amount, and progress
            // inside the current day is left out. For example, 3 completed days at 2.5 per day
            // gives 7.5, shown as "+7.5".
            double bonusMana = manaData.completedDays() * ModConfig.MANA_PER_DAY.get();
            // Locale.US keeps a dot as the decimal separator whatever the server's default locale,
            // and %.1f rounds to one decimal place.
            source.sendSuccess(() -> Component.literal("Bonus mana: +" + String.format(java.util.Locale.US, "%.1f", bonusMana)), false);
            
            // The config flags are shown as they are currently set, next to the player's stored
            // progress.
            source.sendSuccess(() -> Component.literal("Mana growth enabled: " + ModConfig.MANA_GROWTH_ENABLED.get()), false);
            source.sendSuccess(() -> Component.literal("Reset on death: " + ModConfig.RESET_MANA_ON_DEATH.get()), false);
        }
        
        // As in the other handlers, the result counts all targets, including players skipped
        // because their mana data was missing.
        return players.size();
    }
}
