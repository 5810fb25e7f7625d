/*
 * Flies a fire projectile in a straight line from its shooter and turns it into a lit campfire
 * when it hits an entity or block, ends a step inside a solid block, or outlives its lifespan.
 * tick() advances it by its delta movement, asks ProjectileUtil for a hit along that step and lets
 * the Projectile onHit dispatch reach placeCampfire. The synced HIT_DATA flag is the shared state:
 * placeCampfire sets it once on the server, later calls do nothing, and both sides discard the
 * entity on the next tick. Without a call to shootFromEntity its movement stays zero.
 */
package com.belnolin.entity.spells.cozy_campfire;

import com.belnolin.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class CampfireProjectile extends Projectile {
    /**
     * The hit flag lives in synced entity data rather than a plain field, so the client learns of
     * the hit and discards its own copy too.
     */
    private static final EntityDataAccessor<Boolean> HIT_DATA =
            SynchedEntityData.defineId(CampfireProjectile.class, EntityDataSerializers.BOOLEAN);

    /**
     * The expiry check is age > lifespan, so with 200 the projectile expires on its 201st tick.
     */
    private int lifespan = 200;  // 10 seconds max flight time
    private int age = 0;

    public CampfireProjectile(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
        this.noPhysics = false;
    }

    /**
     * The owner set here is what canHitEntity excludes, so the projectile does not strike its
     * shooter when it starts just below the shooter's eyes.
     */
    public CampfireProjectile(Level level, LivingEntity shooter) {
        this(ModEntities.CAMPFIRE_PROJECTILE.get(), level);
        this.setOwner(shooter);

        // Spawn from shooter's eye position
        this.setPos(shooter.getEyePosition().add(0, -0.1, 0));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(HIT_DATA, false);
    }

    public boolean hasHit() {
        return this.entityData.get(HIT_DATA);
    }

    private void setHit(boolean hit) {
        this.entityData.set(HIT_DATA, hit);
    }

    @Override
    public void tick() {
        super.tick();

        // Spawn particle trail on client side
        if (this.level().isClientSide()) {
            spawnTrailParticles();
        }

        // Update age
        age++;

        // Remove if too old or already hit
        if (age > lifespan || hasHit()) {
            // On the client placeCampfire returns at once, so only the server places the expiry
            // campfire, while both sides discard the entity.
            if (!hasHit()) {
                // Despawned without hitting - place campfire anyway
                placeCampfire();
            }
            this.discard();
            return;
        }

        Vec3 movement = this.getDeltaMovement();

        // Move projectile
        Vec3 pos = this.position();
        // Nothing in this class changes the delta movement, so every step adds the same vector and
        // the path stays straight.
        Vec3 nextPos = pos.add(movement);

        // Check for hits
        HitResult hitResult = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);

        // On a hit the position is not advanced. onHit routes to onHitEntity or onHitBlock, which
        // set the hit flag, and the entity is discarded at the start of the next tick.
        if (hitResult.getType() != HitResult.Type.MISS) {
            onHit(hitResult);
        } else {
            // Update position
            this.setPos(nextPos);
        }

        // Check if inside a solid block
        if (this.level().getBlockState(this.blockPosition()).isSolid() && !this.level().isClientSide()) {
            // This catches a step that ends inside a solid block without a reported hit. If a hit
            // already placed a campfire this tick, placeCampfire does nothing here.
            placeCampfire();
            this.discard();
        }
    }

    /**
     * The trail is client-only and uses one random offset within ±0.1 on each axis for all three
     * particle kinds. Smoke appears on about 30% of ticks and sparks on about 15%.
     */
    private void spawnTrailParticles() {
        Vec3 pos = this.position();

        // Fire particles (main)
        double offsetX = (this.random.nextDouble() - 0.5) * 0.2;
        double offsetY = (this.random.nextDouble() - 0.5) * 0.2;
        double offsetZ = (this.random.nextDouble() - 0.5) * 0.2;
        this.level().addParticle(ParticleTypes.FLAME,
                pos.x + offsetX, pos.y + offsetY, pos.z + offsetZ,
                0, 0.05, 0);

        // Smoke particles (trailing behind)
        if (this.random.nextFloat() < 0.3F) {
            this.level().addParticle(ParticleTypes.SMOKE,
                    pos.x + offsetX, pos.y + offsetY + 0.2, pos.z + offsetZ,
                    0, 0.02, 0);
        }

        // Occasional sparks
        if (this.random.nextFloat() < 0.15F) {
            this.level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                    pos.x + offsetX, pos.y + offsetY, pos.z + offsetZ,
                    (this.random.nextDouble() - 0.5) * 0.1,
                    0.05,
                    (this.random.nextDouble() - 0.5) * 0.1);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // Hit an entity - place campfire at the projectile's position
        placeCampfire();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // Hit a block - place campfire at the projectile's position
        placeCampfire();
    }

    /**
     * The client guard and the hit flag make every call after the first do nothing. The flag is
     * set before the block is placed, so the checks in tick already see it.
     */
    private void placeCampfire() {
        if (this.level().isClientSide()) return;
        if (hasHit()) return;  // Already placed

        setHit(true);

        // Get position to place campfire
        BlockPos pos = this.blockPosition();
        BlockPos placePos = pos;

        // If currently in a block, place at the air block nearby
        if (!this.level().getBlockState(pos).isAir()) {
            placePos = pos.above();
        }

        // If that's also not air, use base position
        if (!this.level().getBlockState(placePos).isAir()) {
            // Example: a projectile in stone at (10, 64, 10) with air above places at (10, 65,
            // 10). If the block above is not air either, placement returns to (10, 64, 10), and
            // setBlock replaces what is there.
            placePos = pos;
        }

        // Place lit campfire
        BlockState campfireState = Blocks.CAMPFIRE.defaultBlockState()
                .setValue(CampfireBlock.LIT, true)
                .setValue(CampfireBlock.FACING, getHorizontalDirection());

        // UPDATE_ALL notifies neighbours and sends the change to clients.
        this.level().setBlock(placePos, campfireState, Block.UPDATE_ALL);

        // Play sound
        this.level().playSound(null, placePos, SoundEvents.FLINTANDSTEEL_USE,
                SoundSource.BLOCKS, 1.0F, 1.0F);

        // Spawn initial particle burst. This runs on the server, so the particles are sent to the
        // clients; a count of 0 sends each one with the given motion.
        ServerLevel serverLevel = (ServerLevel) this.level();
        // Ten smoke puffs spread within ±0.3 of the block centre horizontally and 0.5 to 0.8 above
        // the block's base.
        for (int i = 0; i < 10; i++) {
            double px = placePos.getX() + 0.5 + (this.random.nextDouble() - 0.5) * 0.6;
            double py = placePos.getY() + 0.5 + this.random.nextDouble() * 0.3;
            double pz = placePos.getZ() + 0.5 + (this.random.nextDouble() - 0.5) * 0.6;
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, px, py, pz, 0, 0, 0.02, 0, 1.0);
        }

        // Fifteen flames use a tighter ±0.2 spread, 0.3 to 0.5 above the base, rising at 0.05 per
        // tick.
        for (int i = 0; i < 15; i++) {
            double px = placePos.getX() + 0.5 + (this.random.nextDouble() - 0.5) * 0.4;
            double py = placePos.getY() + 0.3 + this.random.nextDouble() * 0.2;
            double pz = placePos.getZ() + 0.5 + (this.random.nextDouble() - 0.5) * 0.4;
            serverLevel.sendParticles(ParticleTypes.FLAME, px, py, pz, 0, 0, 0.05, 0, 1.0);
        }
    }

    /**
     * The facing comes from the larger horizontal component of the current movement, and a tie
     * goes to the z axis. Example: for movement (0.3, -0.1, -0.5), |x| 0.3 < |z| 0.5 and z is
     * negative, so the campfire faces NORTH.
     */
    private Direction getHorizontalDirection() {
        Vec3 movement = this.getDeltaMovement();
        double x = Math.abs(movement.x);
        double z = Math.abs(movement.z);

        if (x > z) {
            return movement.x > 0 ? Direction.EAST : Direction.WEST;
        } else {
            return movement.z > 0 ? Direction.SOUTH : Direction.NORTH;
        }
    }

    // Set velocity in a specific direction with given speed
    public void shootFromEntity(LivingEntity shooter, float velocity) {
        // getLookAngle gives a unit vector, so velocity is measured in blocks per tick. With 1.5
        // the projectile covers 1.5 blocks each tick, about 300 blocks before its 200-tick
        // lifespan ends.
        Vec3 lookDir = shooter.getLookAngle();
        this.setDeltaMovement(lookDir.scale(velocity));
    }

    @Override
    public boolean isOnFire() {
        return true;
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        return super.canHitEntity(entity) && entity != this.getOwner();
    }

    @Override
    public boolean shouldBeSaved() {
        return false;  // Don't save projectiles to disk
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A tag without these keys gives 0 for both counters. The projectile then has lifespan 0
        // and expires on its first tick, placing its campfire.
        this.age = tag.getInt("Age");
        this.lifespan = tag.getInt("Lifespan");
        this.setHit(tag.getBoolean("Hit"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Age", this.age);
        tag.putInt("Lifespan", this.lifespan);
        tag.putBoolean("Hit", this.hasHit());
    }
}
