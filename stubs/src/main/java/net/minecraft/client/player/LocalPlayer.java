// Stand-in for Minecraft's LocalPlayer: the client's own player, which shows the messages it gets.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final List<String> shown = new ArrayList<>();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    @Override
    public boolean isCreative() { return false; }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        shown.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    /** The chat and action-bar lines shown since the last call. */
    public List<String> takeMessages() {
        List<String> taken = new ArrayList<>(shown);
        shown.clear();
        return taken;
    }
}
