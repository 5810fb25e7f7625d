// Stand-in for Minecraft's ItemEntity: a dropped stack that falls, floats in water and slides to rest.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's item entity, it never despawns with age, never merges with nearby stacks and
 * ignores lava and fire.
 */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts at rest, where Minecraft gives a new item a small random push.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }
    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        if (item.isEmpty()) {
            discard();
            return;
        }
        Vec3 motion = getDeltaMovement();
        boolean inWater = level().getFluidState(blockPosition()).is(Fluids.WATER);
        // Water holds an item up and slows it; elsewhere it falls.
        motion = inWater ? motion.scale(0.8) : motion.add(0, -0.04, 0);
        Vec3 next = position().add(motion);
        if (level().getBlockState(BlockPos.containing(next.x, getY(), next.z)).isSolid()) {
            next = new Vec3(getX(), next.y, getZ());
            motion = new Vec3(0, motion.y, 0);
        }
        BlockPos below = BlockPos.containing(next);
        if (motion.y < 0 && level().getBlockState(below).isSolid()) {
            next = new Vec3(next.x, below.getY() + 1, next.z);
            motion = new Vec3(motion.x * 0.6, 0, motion.z * 0.6);
        }
        setPos(next);
        setDeltaMovement(motion.x * 0.98, motion.y * 0.98, motion.z * 0.98);
        // A player within a block of it picks up what fits, once the pickup delay has run out.
        if (pickupDelay == 0) {
            // Items go straight into the inventory, with no pickup event or animation as in
            // Minecraft.
            for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0))) {
                player.getInventory().add(item);
                if (item.isEmpty()) discard();
            }
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
