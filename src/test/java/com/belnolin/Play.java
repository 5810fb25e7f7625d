package com.belnolin;

import com.belnolin.client.ClientMindData;
import com.belnolin.network.NetworkHandler;
import com.belnolin.network.UpdateWheelSlotPacket;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.lwjgl.glfw.GLFW;

/** Shared moves of the tests: a fresh world, learning, the wheel, a cast, blocks and the config file. */
final class Play {
    static final Path CONFIG = Path.of("config", "belnolin-common.toml");

    static Game start() {
        ClientMindData.setSelectedSpell(SpellData.EMPTY);
        return Game.start();
    }

    static AbstractSpell spell(String name) {
        return SpellRegistry.getSpell(ResourceLocation.fromNamespaceAndPath("belnolin", name));
    }

    /** Grants the ability and learns the spell at level 1 by command. */
    static AbstractSpell learn(Game game, String name) {
        game.command("/mindcodex grant");
        game.command("/mindcodex learn belnolin:" + name + " 1");
        return spell(name);
    }

    /** Puts the spell on a wheel slot as the codex screen does. */
    static void wheel(int slot, AbstractSpell spell) {
        NetworkHandler.sendToServer(new UpdateWheelSlotPacket(slot, new SpellData(spell, 1)));
    }

    static void tap(Game game, int key) {
        game.keyDown(key);
        game.keyUp(key);
    }

    /** Learns the spell, puts it on slot 1, selects it, taps R with mana to spare and waits out the cast. */
    static void cast(Game game, String name) {
        AbstractSpell spell = learn(game, name);
        wheel(0, spell);
        ClientMindData.setSelectedSpell(new SpellData(spell, 1));
        MagicData.getPlayerMagicData(game.player).setMana(1000);
        tap(game, GLFW.GLFW_KEY_R);
        game.tick(spell.getCastTime(1) + 3, false);
    }

    static Block block(Game game, int x, int y, int z) {
        return game.level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    static void set(Game game, int x, int y, int z, Block block) {
        game.level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    static int count(Player player, Item item) {
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(s -> s.getCount()).sum();
    }

    /** True when a chat or action bar line since the last look contains the text. */
    static boolean said(Game game, String text) {
        return game.takeMessages().stream().anyMatch(line -> line.contains(text));
    }

    /** Runs the body with these config lines on disk, then removes the file so the defaults return. */
    static void withConfig(String lines, Runnable body) {
        try {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, lines);
            body.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            try {
                Files.deleteIfExists(CONFIG);
                Files.deleteIfExists(CONFIG.getParent());
            } catch (IOException ignored) {
                // A config directory that holds other files stays.
            }
        }
    }
}
