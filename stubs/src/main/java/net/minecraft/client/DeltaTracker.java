// Stand-in for Minecraft's DeltaTracker: how far the current frame is between two ticks.
package net.minecraft.client;

public interface DeltaTracker {
    /** Frames drawn exactly on a tick. */
    DeltaTracker ZERO = runsNormally -> 0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
