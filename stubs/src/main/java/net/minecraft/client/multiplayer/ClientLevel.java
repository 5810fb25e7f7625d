// Stand-in for Minecraft's ClientLevel: the client's copy of the world, holding its players.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ClientLevel extends Level {
    public ClientLevel(LevelData levelData) {
        super(true, levelData);
    }

    @Override
    public List<Player> players() {
        return getAllEntities().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    /** One client tick at the server's game time. */
    public void tick(long gameTime) {
        setGameTime(gameTime);
        tickEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
