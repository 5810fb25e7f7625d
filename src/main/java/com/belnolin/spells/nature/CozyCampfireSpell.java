/*
 * Throws a projectile and leaves the rest of the work to CampfireProjectile. onCast runs only on
 * the server. It builds the projectile with the caster as owner, launches it along the caster's
 * aim at PROJECTILE_SPEED and adds it to the world, then puffs flame and smoke at the caster's
 * hands. Unlike most of the spells here it has no player check, so any living caster goes through
 * the whole cast. The configuration is a single level with a flat 40 mana and a 30-second
 * cooldown.
 */
package com.belnolin.spells.nature;

import com.belnolin.entity.spells.cozy_campfire.CampfireProjectile;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Cozy Campfire Spell
 * Throws a burning projectile from the caster's eyes; a lit campfire stands where it lands.
 */
public class CozyCampfireSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "cozy_campfire");

    /**
     * Blocks per tick. The projectile flies at most 200 ticks, so its reach is far beyond any
     * camp site.
     */
    private static final float PROJECTILE_SPEED = 1.0f;

    private static final int BASE_MANA_COST = 40;
    private static final int CAST_TIME_TICKS = 0;

    private final DefaultConfig defaultConfig;

    public CozyCampfireSpell() {
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(30.0)
                .build();

        // Per-level mana and power are zero, so the cost never changes from 40.
        this.baseManaCost = BASE_MANA_COST;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
        this.castTime = CAST_TIME_TICKS;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return SPELL_ID;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Concatenating the float prints it as 1.0, so the tooltip reads "Speed: 1.0 blocks/tick".
        return List.of(
                Component.literal("Throws a burning ember"),
                Component.literal("Speed: " + PROJECTILE_SPEED + " blocks/tick"),
                Component.literal("One lit campfire where it lands")
        );
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvents.FIRECHARGE_USE);
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvents.FLINTANDSTEEL_USE);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Only the server goes past this line, so only the server's projectile is created and
        // spawned.
        if (!(level instanceof ServerLevel serverLevel)) return;

        // One projectile per cast, and the projectile places at most one campfire. Any living
        // caster can throw it; it ignores its owner when checking hits.
        CampfireProjectile projectile = new CampfireProjectile(level, entity);
        // The speed of 1.0 blocks per tick is passed here, and the projectile is aimed from the
        // caster before it joins the world.
        projectile.shootFromEntity(entity, PROJECTILE_SPEED);
        // addFreshEntity puts the projectile into the level, where it ticks on its own; the spell
        // keeps no reference to it afterwards.
        level.addFreshEntity(projectile);

        // Sparks at the caster's hands, half a block in front of the eyes
        Vec3 hand = entity.getEyePosition().add(entity.getLookAngle().scale(0.5));
        // Example: with the eyes at y 65.6 and a level gaze, the flames centre near y 65.4 and the
        // smoke below near 65.5, just under eye height.
        serverLevel.sendParticles(ParticleTypes.FLAME,
                hand.x, hand.y - 0.2, hand.z,
                8, 0.15, 0.1, 0.15, 0.02);
        serverLevel.sendParticles(ParticleTypes.SMOKE,
                hand.x, hand.y - 0.1, hand.z,
                4, 0.1, 0.1, 0.1, 0.01);

        // Reached on every server cast, whether the caster is a player or a mob.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        // False keeps an AI caster casting, whatever its target.
        return false;
    }
}
