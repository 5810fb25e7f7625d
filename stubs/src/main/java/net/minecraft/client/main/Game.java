// Stand-in for the game itself: a singleplayer world, its integrated server and the client, driven one player action at a time.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class Game {
    public static final String PLAYER_NAME = "Dev";
    private static final int OPERATOR = 4;

    public final Minecraft mc = Minecraft.getInstance();
    public final MinecraftServer server;
    public final ServerLevel level;
    /** The player at this client; null while they are away. */
    public ServerPlayer player;
    private final Map<String, ServerPlayer> departed = new HashMap<>();
    private double mouseX, mouseY;

    /** Loads the mods (once per process), then makes a new world and logs the player in. */
    public static Game start() {
        ModLoader.load();
        return new Game();
    }

    private Game() {
        ModContainer.reloadConfigs();
        server = new MinecraftServer(new LevelData());
        level = server.overworld();
        mc.setSingleplayerServer(server);
        mc.setScreen(null);
        KeyMapping.releaseAll();
        join(PLAYER_NAME, true);
    }

    /** Logs a player in at the spawn point; one with a client becomes this client's player, in a fresh client level. */
    public ServerPlayer join(String name, boolean withClient) {
        ServerPlayer joined = new ServerPlayer(server, level, name);
        joined.setPos(0.5, 1, 0.5);
        ServerPlayer before = departed.remove(name);
        if (before != null) {
            joined.setUUID(before.getUUID());
            joined.setPos(before.position());
            for (int slot = 0; slot < joined.getInventory().getContainerSize(); slot++) {
                joined.getInventory().setItem(slot, before.getInventory().getItem(slot));
            }
            CompoundTag saved = server.getPlayerList().load(name);
            joined.loadAttachments(saved.getCompound("attachments"), level.registryAccess());
            CompoundTag persistent = saved.getCompound("persistent");
            persistent.getAllKeys().forEach(key -> joined.getPersistentData().put(key, persistent.get(key)));
        }
        if (withClient) {
            mc.level = new ClientLevel(level.getLevelData());
            mc.level.setGameTime(level.getGameTime());
            attachClient(joined);
            player = joined;
        }
        level.addFreshEntity(joined);
        server.getPlayerList().add(joined);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other == joined) continue;
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, joined));
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(joined, other));
        }
        syncClient();
        return joined;
    }

    private void attachClient(ServerPlayer serverPlayer) {
        LocalPlayer local = new LocalPlayer(mc.level, serverPlayer.getName().getString());
        local.setId(serverPlayer.getId());
        local.setUUID(serverPlayer.getUUID());
        if (mc.player != null) mc.level.removeEntity(mc.player);
        mc.level.addFreshEntity(local);
        mc.player = local;
        serverPlayer.setClient(local);
    }

    /** Takes the player out of the world and cuts them off from the client. */
    private void remove(ServerPlayer serverPlayer) {
        server.getPlayerList().remove(serverPlayer);
        level.removeEntity(serverPlayer);
        serverPlayer.setClient(null);
    }

    /** The player leaves: their attachments and persistent data are saved through their serializers. */
    public void leave() {
        CompoundTag saved = new CompoundTag();
        saved.put("attachments", player.saveAttachments(level.registryAccess()));
        saved.put("persistent", player.getPersistentData().copy());
        server.getPlayerList().save(PLAYER_NAME, saved);
        remove(player);
        departed.put(PLAYER_NAME, player);
        player = null;
        mc.setScreen(null);
        mc.player = null;
        mc.level = null;
    }

    public void rejoin() {
        join(PLAYER_NAME, true);
    }

    /** The player dies and respawns as a new player object at the spawn point, with a new local player. */
    public void dieAndRespawn() {
        ServerPlayer old = player;
        old.setHealth(0);
        mc.setScreen(null);
        ServerPlayer respawned = new ServerPlayer(server, level, PLAYER_NAME);
        respawned.setId(old.getId());
        respawned.setUUID(old.getUUID());
        respawned.setPos(0.5, 1, 0.5);
        remove(old);
        player = respawned;
        attachClient(respawned);
        level.addFreshEntity(respawned);
        server.getPlayerList().add(respawned);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, old, true));
        syncClient();
    }

    /** Advances game ticks: the server, then the client. */
    public void tick(int ticks, boolean walking) {
        if (player != null) player.setWalking(walking);
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (mc.level != null) mc.level.tick(level.getGameTime());
            syncClient();
        }
        if (player != null) player.setWalking(false);
    }

    /** The vanilla sync of what the mod does not sync itself: the local player's place, view and inventory. */
    private void syncClient() {
        if (player == null || mc.player == null) return;
        mc.player.setPos(player.position());
        mc.player.setXRot(player.getXRot());
        mc.player.setYRot(player.getYRot());
        mc.player.getInventory().selected = player.getInventory().selected;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            mc.player.getInventory().setItem(slot, player.getInventory().getItem(slot).copy());
        }
    }

    public void command(String line) {
        server.getCommands().performPrefixedCommand(CommandSourceStack.of(player, OPERATOR), line);
    }

    public void setMainHand(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        syncClient();
    }

    /** Right-click with the held item: the client's use first, then the server's, whose result stays in hand. */
    public void useItem() {
        ItemStack clientStack = mc.player.getMainHandItem();
        clientStack.getItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        ItemStack stack = player.getMainHandItem();
        InteractionResultHolder<ItemStack> result = stack.getItem().use(level, player, InteractionHand.MAIN_HAND);
        if (result.getObject() != stack) player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
        syncClient();
    }

    public void look(float yaw, float pitch) {
        player.setYRot(yaw);
        player.setXRot(pitch);
        syncClient();
    }

    // ---- Input, as the window reports it ----

    public void keyDown(int key) {
        if (mc.screen != null) mc.screen.keyPressed(key, 0, 0);
        InputConstants.Key bound = InputConstants.getKey(key, 0);
        KeyMapping.set(bound, true);
        KeyMapping.click(bound);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 1, 0));
    }

    /** A key kept down sends repeat events. */
    public void keyRepeat(int key) {
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 2, 0));
    }

    public void keyUp(int key) {
        if (mc.screen != null) mc.screen.keyReleased(key, 0, 0);
        KeyMapping.set(InputConstants.getKey(key, 0), false);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 0, 0));
    }

    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (mc.screen != null) mc.screen.mouseMoved(x, y);
    }

    public void mouseButton(int button, boolean down) {
        int action = down ? 1 : 0;
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, 0));
        if (mc.screen != null) {
            if (down) mc.screen.mouseClicked(mouseX, mouseY, button);
            else mc.screen.mouseReleased(mouseX, mouseY, button);
        } else {
            InputConstants.Key bound = InputConstants.Type.MOUSE.getOrCreate(button);
            KeyMapping.set(bound, down);
            if (down) KeyMapping.click(bound);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, 0));
    }

    public void scroll(double amount) {
        if (mc.screen != null) mc.screen.mouseScrolled(mouseX, mouseY, 0, amount);
    }

    // ---- What the player sees ----

    /** A frame of the open screen, or of the HUD when none is open: its text lines, then its tooltip. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        if (mc.screen != null) mc.screen.render(graphics, (int) mouseX, (int) mouseY, 0);
        else ModLoader.GUI_LAYERS.getLayers().values().forEach(layer -> layer.render(graphics, DeltaTracker.ZERO));
        return graphics;
    }

    /** Chat and action-bar lines shown since the last call, the client's and other players'. */
    public List<String> takeMessages() {
        List<String> lines = new ArrayList<>();
        if (mc.player != null) lines.addAll(mc.player.takeMessages());
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            other.takeMessages().forEach(line -> lines.add("[" + other.getName().getString() + "] " + line));
        }
        return lines;
    }
}
