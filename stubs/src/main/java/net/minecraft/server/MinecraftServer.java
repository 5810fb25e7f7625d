// Stand-in for Minecraft's MinecraftServer: one level, its players and its commands.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelData;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands;

    public MinecraftServer(LevelData levelData) {
        this.overworld = new ServerLevel(this, levelData);
        this.commands = new Commands();
    }

    public ServerLevel overworld() { return overworld; }
    /**
     * Holds only the overworld, unlike Minecraft, which also has the nether and end.
     */
    public Iterable<ServerLevel> getAllLevels() { return java.util.List.of(overworld); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }

    public void tickServer() {
        overworld.tick();
    }
}
