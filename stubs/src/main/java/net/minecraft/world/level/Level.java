// Stand-in for Minecraft's Level: blocks by position over a flat grass floor, entities and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final LevelData levelData;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(boolean isClientSide, LevelData levelData) {
        this.isClientSide = isClientSide;
        this.levelData = levelData;
    }

    public boolean isClientSide() { return isClientSide; }
    public LevelData getLevelData() { return levelData; }
    public long getGameTime() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.EMPTY; }
    public abstract List<? extends Player> players();

    /** Unset positions are the starting world: grass at y 0, dirt down to y -3, stone below, air above. */
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        if (pos.getY() > 0) return Blocks.AIR.defaultBlockState();
        if (pos.getY() == 0) return Blocks.GRASS_BLOCK.defaultBlockState();
        return pos.getY() >= -3 ? Blocks.DIRT.defaultBlockState() : Blocks.STONE.defaultBlockState();
    }

    /**
     * Ignores the flags and returns true even when the state is unchanged; in Minecraft setBlock
     * returns false when nothing changes, and the flags decide neighbour updates and client sync.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Always leaves air and ignores isMoving; Minecraft puts the block's fluid in its place, so
     * removing water leaves water there.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public FluidState getFluidState(BlockPos pos) {
        return new FluidState(getBlockState(pos).is(Blocks.WATER) ? Fluids.WATER : Fluids.EMPTY);
    }

    /** The whole world is loaded. */
    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    /**
     * Adds the same entity again if asked and always returns true; Minecraft refuses an entity
     * whose UUID is already in the level.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id && !entity.isRemoved()) return entity;
        }
        return null;
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) found.add(typed);
            }
        }
        return found;
    }

    /** Ticks every entity once, then drops the discarded ones; entities added meanwhile tick next time. */
    protected void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Walks the ray in short steps and stops at the first block the context counts. */
    public BlockHitResult clip(ClipContext context) {
        // Samples points 0.05 apart and takes a counted block as a full cube, so a thin corner can
        // be missed and the hit is the sample point; Minecraft steps through every cell and tests
        // block shapes.
        Vec3 ray = context.to().subtract(context.from());
        int steps = (int) Math.ceil(ray.length() / 0.05);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = context.from().add(ray.scale(steps == 0 ? 0 : (double) i / steps));
            BlockPos pos = BlockPos.containing(point);
            BlockState state = getBlockState(pos);
            boolean fluid = state.liquid() && context.fluid() == ClipContext.Fluid.ANY;
            boolean block = !state.liquid() && (context.block() == ClipContext.Block.OUTLINE ? !state.isAir() : state.isSolid());
            if (fluid || block) return new BlockHitResult(point, pos, false);
        }
        return new BlockHitResult(context.to(), BlockPos.containing(context.to()), true);
    }

    // Sound, particles and level events are seen and heard only; the stand-in shows none.
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }
    public void levelEvent(int type, BlockPos pos, int data) { }
}
