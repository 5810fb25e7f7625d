// Stand-in for Minecraft's GameType: only what the game mode needs.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
