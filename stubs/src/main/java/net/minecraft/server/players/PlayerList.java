// Stand-in for Minecraft's PlayerList: the players on the server, and what is kept of those who left.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Saved player data by name, as a world's player files hold it. */
    private final Map<String, CompoundTag> saved = new HashMap<>();

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public void add(ServerPlayer player) {
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    public void save(String name, CompoundTag data) {
        saved.put(name, data);
    }

    public CompoundTag load(String name) {
        return saved.get(name);
    }
}
