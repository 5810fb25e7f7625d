/*
 * Registers the mod's two spell entity types under the belnolin namespace through one deferred
 * register, each held as a supplier. The builder lambdas run only when the entity type registry is
 * filled, so calling get() on these fields, as CampfireProjectile's shooter constructor does,
 * works only after that point.
 */
package com.belnolin.entity;

import com.belnolin.entity.spells.blessing_of_abundance.BlessingRainEntity;
import com.belnolin.entity.spells.cozy_campfire.CampfireProjectile;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "belnolin");

    public static final Supplier<EntityType<CampfireProjectile>> CAMPFIRE_PROJECTILE =
            ENTITIES.register("campfire_projectile",
                    () -> EntityType.Builder.<CampfireProjectile>of(CampfireProjectile::new, MobCategory.MISC)
                            .sized(0.25F, 0.25F)  // Small hitbox
                            .clientTrackingRange(64)  // Visible from 64 blocks away
                            .updateInterval(1)  // Update every tick for smooth flight
                            .build("campfire_projectile"));

    /**
     * The hitbox is 14 by 14 blocks but only 0.1 tall. Position updates go out every 5 ticks
     * instead of every tick as for the campfire projectile.
     */
    public static final Supplier<EntityType<BlessingRainEntity>> BLESSING_RAIN =
            ENTITIES.register("blessing_rain",
                    () -> EntityType.Builder.<BlessingRainEntity>of(BlessingRainEntity::new, MobCategory.MISC)
                            .sized(14.0F, 0.1F)  // Huge area, very short
                            .fireImmune()  // Rain should not burn
                            .clientTrackingRange(64)  // Lets the rain be seen from the ground
                            .updateInterval(5)
                            .build("blessing_rain"));
}
