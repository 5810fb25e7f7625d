package com.belnolin.entity.spells.blessing_of_abundance;

import com.belnolin.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Growth rain left by Blessing of Abundance. On the server it grows every crop within radius of
 * its centre by one stage each pulse, as bone meal does, until its duration is spent.
 */
public class BlessingRainEntity extends Entity {

    /**
     * 20 ticks is one pulse a second, so a 10-second rain grows a crop by about ten stages.
     */
    private static final int GROWTH_INTERVAL_TICKS = 20;
    /**
     * The spell places the rain 2 blocks above the aimed block, so the scan covers the aimed block,
     * one layer above it and two below.
     */
    private static final int SCAN_BELOW = 2;
    private static final int SCAN_ABOVE = 1;
    private static final int MAX_CROPS_PER_PULSE = 128;
    private static final int RAIN_PARTICLES_PER_TICK = 12;

    private BlockPos centre;
    /**
     * Zero for an entity made by its type alone, which then discards itself on its first server
     * tick.
     */
    private int durationTicks;
    private int radius;

    public BlessingRainEntity(EntityType<? extends BlessingRainEntity> entityType, Level level) {
        super(entityType, level);
    }

    public BlessingRainEntity(Level level, BlockPos centre, int durationTicks, int radius) {
        this(ModEntities.BLESSING_RAIN.get(), level);
        this.centre = centre;
        this.durationTicks = durationTicks;
        this.radius = radius;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Nothing to sync: the client only sees the particles the server sends.
    }

    @Override
    public void tick() {
        super.tick();

        // The client copy does nothing; the server's discard removes it.
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        if (this.tickCount >= durationTicks) {
            this.discard();
            return;
        }

        // Rain falls from the entity across the whole radius
        serverLevel.sendParticles(ParticleTypes.FALLING_WATER,
                this.getX(), this.getY(), this.getZ(),
                RAIN_PARTICLES_PER_TICK, radius / 2.0, 0.1, radius / 2.0, 0.0);

        if (this.tickCount % GROWTH_INTERVAL_TICKS == 0) {
            growCrops(serverLevel);
        }
    }

    /**
     * Grows each crop in the circle by one stage. Crops already at their last stage are skipped.
     */
    private void growCrops(ServerLevel level) {
        int grown = 0;

        for (int x = -radius; x <= radius && grown < MAX_CROPS_PER_PULSE; x++) {
            for (int z = -radius; z <= radius && grown < MAX_CROPS_PER_PULSE; z++) {
                if (x * x + z * z > radius * radius) continue;

                for (int y = -SCAN_BELOW; y <= SCAN_ABOVE && grown < MAX_CROPS_PER_PULSE; y++) {
                    BlockPos pos = centre.offset(x, y, z);
                    if (!level.hasChunkAt(pos)) continue;

                    BlockState state = level.getBlockState(pos);
                    if (state.getBlock() instanceof CropBlock crop && !crop.isMaxAge(state)) {
                        // UPDATE_CLIENTS sends the new stage to clients without a neighbour update.
                        level.setBlock(pos, crop.getStateForAge(crop.getAge(state) + 1), Block.UPDATE_CLIENTS);
                        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                                3, 0.3, 0.3, 0.3, 0.0);
                        grown++;
                    }
                }
            }
        }

        if (grown > 0) {
            level.playSound(null, centre, SoundEvents.BONE_MEAL_USE, SoundSource.NEUTRAL, 0.5f, 1.0f);
        }
    }

    @Override
    public boolean shouldBeSaved() {
        // A rain cut off by a chunk unload is simply gone.
        return false;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Never saved, so there is nothing to read.
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Never saved, so there is nothing to write.
    }
}
