// Stand-in for Minecraft's ClipContext: a ray and what it may hit.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
    /** OUTLINE stops at any block that is not air; COLLIDER only at solid ones. */
    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid { NONE, ANY }
}
