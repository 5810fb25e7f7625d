// Stand-in for Minecraft's ProjectileUtil: what a projectile hits along this tick's move.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** The first solid block on the move, unless an allowed entity is met on the way; a miss otherwise. */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 from = projectile.position();
        Vec3 to = from.add(projectile.getDeltaMovement());
        BlockHitResult blockHit = projectile.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        Vec3 end = blockHit.getType() == HitResult.Type.MISS ? to : blockHit.getLocation();
        AABB swept = projectile.getBoundingBox().expandTowards(end.subtract(from)).inflate(0.3);
        Entity nearest = null;
        for (Entity entity : projectile.level().getEntitiesOfClass(Entity.class, swept, e -> e != projectile && filter.test(e))) {
            if (nearest == null || entity.distanceToSqr(projectile) < nearest.distanceToSqr(projectile)) nearest = entity;
        }
        return nearest != null ? new EntityHitResult(nearest) : blockHit;
    }
}
