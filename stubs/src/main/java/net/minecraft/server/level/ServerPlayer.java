// Stand-in for Minecraft's ServerPlayer: the server's side of a player, with its game mode and its client twin.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;
    private LocalPlayer client;
    private final List<String> messages = new ArrayList<>();
    private boolean walking;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    /** A walking player moves a fifth of a block each tick the way it faces, unless a solid block stands there. */
    public void setWalking(boolean walking) { this.walking = walking; }

    @Override
    protected void aiStep() {
        if (!walking) return;
        Vec3 look = getLookAngle();
        Vec3 step = new Vec3(look.x, 0, look.z).normalize().scale(0.2);
        Vec3 next = position().add(step);
        if (step.length() == 0 || level().getBlockState(BlockPos.containing(next)).isSolid()) return;
        setPos(next);
        walkDist += (float) step.length() * 0.6F;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public GameType gameMode() { return gameMode; }
    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }
    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    /** The local player that this server player's packets reach, or null for a player with no client here. */
    public LocalPlayer getClient() { return client; }
    public void setClient(LocalPlayer client) { this.client = client; }

    /** Sends the message to the player's client; a player without one keeps it for the console. */
    public void sendSystemMessage(Component message, boolean actionBar) {
        if (client != null) client.displayClientMessage(message, actionBar);
        else messages.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message, actionBar);
    }

    public List<String> takeMessages() {
        List<String> taken = new ArrayList<>(messages);
        messages.clear();
        return taken;
    }
}
