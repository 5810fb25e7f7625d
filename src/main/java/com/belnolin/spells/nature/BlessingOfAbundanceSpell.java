/*
 * A long-cast nature spell that shows firefly and sparkle particles around a player while charging
 * and, when the cast completes, places a rain entity at the aimed block. onServerCastTick only
 * emits particles. onCast traces the view up to 12 blocks, spawns a BlessingRainEntity with a
 * duration of 200 ticks and a radius of 7 just above that block, and plays one sound. Both methods
 * require a server level and a Player caster, so other living casters get neither effect.
 */
package com.belnolin.spells.nature;

import com.belnolin.entity.spells.blessing_of_abundance.BlessingRainEntity;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Blessing of Abundance.
 * Spawns a server-side rain entity at the aimed block; while casting, only particles are spawned.
 */
public class BlessingOfAbundanceSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID =
            ResourceLocation.fromNamespaceAndPath("belnolin", "blessing_of_abundance");

    /**
     * Passed into the rain entity together with DURATION_TICKS; the tooltip reads both and shows
     * 200 / 20 = 10 seconds.
     */
    private static final int RADIUS = 7;
    private static final int DURATION_TICKS = 200;

    private static final int BASE_MANA_COST = 100;
    /**
     * 200 ticks is a 10-second charge.
     */
    private static final int CAST_TIME_TICKS = 200;

    private static final int TICK_INTERVAL = 5;

    private final DefaultConfig defaultConfig;

    public BlessingOfAbundanceSpell() {
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.UNCOMMON)
                .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(60)
                .build();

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
        return CastType.LONG;
    }

    @Override
    public AnimationHolder getCastStartAnimation() {
        return SpellAnimations.ANIMATION_LONG_CAST;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.literal("Creates a growth rain"),
                Component.literal("Radius: " + RADIUS + " blocks"),
                Component.literal("Duration: " + (DURATION_TICKS / 20) + "s")
        );
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData magicData) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        long time = serverLevel.getGameTime();

        // Particles run once every 5 ticks of world time. The 10-tick and 15-tick checks below sit
        // inside this block, so green sparkles appear on every second run and cleanse particles on
        // every third.
        if (time % TICK_INTERVAL == 0) {
            // Firefly particles orbiting the caster
            for (int i = 0; i < 4; i++) {
                // The four fireflies are spaced a quarter turn apart, and the whole ring turns
                // 0.05 radians per game tick, which is 0.25 between runs, so they appear to orbit.
                double angle = 2 * Math.PI * i / 4 + time * 0.05;
                // Each firefly gets a random distance of 0.6 to 1.0 blocks from the player and a
                // height of 0.3 to 1.5 above the feet.
                double radius = 0.6 + serverLevel.random.nextDouble() * 0.4;
                double height = 0.3 + serverLevel.random.nextDouble() * 1.2;

                double px = player.getX() + radius * Math.cos(angle);
                double py = player.getY() + height;
                double pz = player.getZ() + radius * Math.sin(angle);

                serverLevel.sendParticles(
                        ParticleHelper.FIREFLY,
                        px, py, pz,
                        1, 0, 0.02, 0, 0.01
                );
            }

            // Green sparkles
            if (time % 10 == 0) {
                serverLevel.sendParticles(
                        ParticleTypes.HAPPY_VILLAGER,
                        player.getX(), player.getY() + 1.0, player.getZ(),
                        2, 0.3, 0.1, 0.3, 0.02
                );
            }

            // Sparkles - using ParticleHelper.CLEANSE_PARTICLE
            if (time % 15 == 0) {
                serverLevel.sendParticles(
                        ParticleHelper.CLEANSE_PARTICLE,
                        player.getX(), player.getY() + 0.5, player.getZ(),
                        1, 0.2, 0.1, 0.2, 0.01
                );
            }
        }

        // Reached on every tick that passes the two type checks, including ticks that emit no
        // particles.
        super.onServerCastTick(level, spellLevel, entity, magicData);
    }

    /**
     * Empty override: nothing from this spell runs on the client before the cast.
     */
    @Override
    public void onClientPreCast(Level level, int spellLevel, LivingEntity entity, InteractionHand hand, @Nullable MagicData playerMagicData) {
        // No client-side pre-cast effects
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        // Find aim position
        Vec3 eye = player.getEyePosition();
        // A 12-block ray from the eyes. OUTLINE uses block outline shapes and Fluid.NONE lets the
        // ray pass through fluids, so water does not stop the aim.
        Vec3 look = player.getViewVector(1.0f).scale(12);

        BlockHitResult res = level.clip(
                new ClipContext(eye, eye.add(look), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player)
        );

        // The hit type is not checked, so the block position in the result is used whether or not
        // a block was hit within 12 blocks.
        BlockPos center = res.getBlockPos();
        // If that position's chunk is not loaded, the cast ends here with no entity, no sound and
        // no super call.
        if (!serverLevel.hasChunkAt(center)) return;

        // Spawn persistent rain entity
        BlessingRainEntity rain = new BlessingRainEntity(serverLevel, center, DURATION_TICKS, RADIUS);
        // Placed at the block's horizontal centre and 2 blocks above its lower face, which is one
        // block over the top of a full block. setPos runs before addFreshEntity, so the entity
        // enters the world at that spot.
        rain.setPos(center.getX() + 0.5, center.getY() + 2.0, center.getZ() + 0.5);

        serverLevel.addFreshEntity(rain);

        // Initial cast sound - only played once on server
        serverLevel.playSound(null, center, SoundEvents.BONE_MEAL_USE, SoundSource.NEUTRAL, 0.8f, 1.2f);

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        // Returns false for any mob and target.
        return false;
    }
}
