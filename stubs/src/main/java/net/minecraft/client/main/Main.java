// Stand-in for the game's start: a console that reads one player action a line and prints what the game shows.
package net.minecraft.client.main;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.item.Scroll;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

public class Main {
    private static final String HELP = """
            Actions, one a line:
              /mindcodex ...              run a command as the player (an operator)
              press K | hold V | release V   tap, hold down or let go of a key by its letter (esc for Escape)
              mouse X Y                   move the mouse (the screen is 427x240)
              click [right] | release-mouse [right] | scroll N   mouse button and wheel; the screen is printed after
              hand ITEM [COUNT] | hand scroll SPELL LEVEL   put an item, or a scroll, in the main hand
              use                         right-click with the held item
              tick N | walk N             let N game ticks pass, standing still or walking the way you look
              look YAW PITCH              turn (pitch 90 looks straight down)
              setblock X Y Z BLOCK | block X Y Z   set or read a block
              drop ITEM COUNT X Y Z | items       drop an item entity; list item entities
              show | screen               the player; the open screen or the HUD
              die | leave | rejoin | join NAME    die and respawn; leave and come back; a second player joins
              help""";

    /**
     * Ignores args here; Minecraft's own Main reads launch options, such as the player name, from
     * them and opens the game window instead of reading actions from standard input.
     */
    public static void main(String[] args) throws IOException {
        Game game = Game.start();
        System.out.println("World ready. " + Game.PLAYER_NAME + " stands at 0.5 1 0.5 on a grass floor. Type help for the actions.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(game, line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            game.takeMessages().forEach(System.out::println);
        }
    }

    private static void run(Game game, String line) {
        String[] a = line.split("\\s+");
        boolean needsPlayer = !List.of("rejoin", "help").contains(a[0]);
        if (needsPlayer && game.player == null) {
            System.out.println("(away: rejoin first)");
            return;
        }
        switch (a[0].startsWith("/") ? "/" : a[0].toLowerCase(Locale.ROOT)) {
            case "/" -> game.command(line);
            case "press" -> {
                game.keyDown(key(a[1]));
                game.keyUp(key(a[1]));
                printScreen(game);
            }
            case "hold" -> {
                game.keyDown(key(a[1]));
                game.keyRepeat(key(a[1]));
                printScreen(game);
            }
            case "release" -> {
                game.keyUp(key(a[1]));
                printScreen(game);
            }
            case "mouse" -> {
                game.moveMouse(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                printScreen(game);
            }
            case "click", "release-mouse" -> {
                game.mouseButton(a.length > 1 && a[1].equals("right") ? 1 : 0, a[0].equals("click"));
                printScreen(game);
            }
            case "scroll" -> {
                game.scroll(Double.parseDouble(a[1]));
                printScreen(game);
            }
            case "hand" -> {
                if (a[1].equals("scroll")) {
                    var spell = SpellRegistry.getSpell(ResourceLocation.parse(a[2]));
                    if (spell == null) throw new IllegalArgumentException("unknown spell " + a[2]);
                    game.setMainHand(Scroll.create(spell, Integer.parseInt(a[3])));
                } else {
                    game.setMainHand(new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                }
                System.out.println("main hand: " + describe(game.player.getMainHandItem()));
            }
            case "use" -> game.useItem();
            case "tick", "walk" -> {
                game.tick(Integer.parseInt(a[1]), a[0].equals("walk"));
                System.out.printf(Locale.US, "time %d, at %.2f %.2f %.2f%n", game.level.getGameTime(),
                        game.player.getX(), game.player.getY(), game.player.getZ());
            }
            case "look" -> game.look(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
            case "setblock" -> {
                ResourceLocation id = ResourceLocation.parse(a[4]);
                Block block = BuiltInRegistries.BLOCK.get(id);
                if (block == null) throw new IllegalArgumentException("unknown block " + id);
                game.level.setBlock(pos(a), block.defaultBlockState(), 3);
            }
            case "block" -> System.out.println(pos(a) + ": " + game.level.getBlockState(pos(a)));
            case "drop" -> game.level.addFreshEntity(new ItemEntity(game.level, Double.parseDouble(a[3]),
                    Double.parseDouble(a[4]), Double.parseDouble(a[5]), new ItemStack(item(a[1]), Integer.parseInt(a[2]))));
            case "items" -> {
                List<ItemEntity> items = game.level.getEntitiesOfClass(ItemEntity.class, new AABB(game.player.blockPosition()).inflate(256));
                if (items.isEmpty()) System.out.println("no item entities");
                items.forEach(e -> System.out.printf(Locale.US, "%s at %.2f %.2f %.2f%s%n", describe(e.getItem()),
                        e.getX(), e.getY(), e.getZ(), e.hasGlowingTag() ? " (glowing)" : ""));
            }
            case "show" -> show(game);
            case "screen" -> printScreen(game);
            case "die" -> game.dieAndRespawn();
            case "leave" -> game.leave();
            case "rejoin" -> {
                if (game.player != null) System.out.println("(already here)");
                else game.rejoin();
            }
            case "join" -> game.join(a[1], false);
            case "help" -> System.out.println(HELP);
            default -> System.out.println("unknown action; type help");
        }
    }

    private static int key(String name) {
        if (name.equalsIgnoreCase("esc")) return 256;
        if (name.length() != 1 || !Character.isLetterOrDigit(name.charAt(0))) throw new IllegalArgumentException("keys are letters, digits or esc");
        return Character.toUpperCase(name.charAt(0));
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static void printScreen(Game game) {
        GuiGraphics frame = game.render();
        String title = game.mc.screen == null ? "HUD" : "screen " + game.mc.screen.getTitle().getString();
        System.out.println("[" + title + "]");
        frame.getText().forEach(t -> System.out.println("  " + t.x() + "," + t.y() + ": " + t.text()));
        if (!frame.getTooltip().isEmpty()) System.out.println("  tooltip: " + String.join(" | ", frame.getTooltip()));
    }

    /** Name, count, data components and tint of a stack. */
    private static String describe(ItemStack stack) {
        if (stack.isEmpty()) return "nothing";
        StringBuilder text = new StringBuilder(stack.getHoverName().getString() + " x" + stack.getCount());
        stack.getComponents().forEach((type, value) -> text.append(", ")
                .append(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)).append('=').append(value));
        int tint = RegisterColorHandlersEvent.Item.colourOf(stack);
        if (tint != -1) text.append(String.format(", tint #%08X", tint));
        return text.toString();
    }

    private static void show(Game game) {
        ServerPlayer player = game.player;
        System.out.println("inventory:");
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.isEmpty()) continue;
            System.out.println("  " + slot + ": " + describe(stack));
            List<Component> tooltip = new ArrayList<>();
            stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, net.minecraft.world.item.TooltipFlag.NORMAL);
            tooltip.forEach(line -> System.out.println("      " + line.getString()));
        }
        System.out.printf(Locale.US, "mana %.1f / %.1f%n", MagicData.getPlayerMagicData(player).getMana(),
                player.getAttributeValue(AttributeRegistry.MAX_MANA));
        System.out.println("effects: " + player.getActiveEffects());
        System.out.println("server data: " + player.saveAttachments(game.level.registryAccess()));
        System.out.println("client data: " + game.mc.player.saveAttachments(game.level.registryAccess()));
    }
}
