package com.belnolin.util;

import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block search shared by the area spells.
 */
public class BlockScan {

    /**
     * Offers each loaded block within radius of center (a sphere), x then y then z, to action,
     * which returns true when it changed the block. Stops once max blocks have changed and returns
     * how many did.
     */
    public static int sphere(ServerLevel level, BlockPos center, int radius, int max,
                             BiPredicate<BlockPos, BlockState> action) {
        int changed = 0;
        for (int x = -radius; x <= radius && changed < max; x++) {
            for (int y = -radius; y <= radius && changed < max; y++) {
                for (int z = -radius; z <= radius && changed < max; z++) {
                    if (x * x + y * y + z * z > radius * radius) continue;

                    BlockPos pos = center.offset(x, y, z);
                    // Positions in unloaded chunks are skipped rather than read.
                    if (!level.hasChunkAt(pos)) continue;

                    if (action.test(pos, level.getBlockState(pos))) changed++;
                }
            }
        }
        return changed;
    }
}
