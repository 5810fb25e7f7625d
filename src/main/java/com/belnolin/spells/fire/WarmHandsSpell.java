/*
 * Melts snow and ice in a sphere around a player caster when this instant spell fires. The
 * constructor fixes a single-level configuration, and the overrides pass that configuration and
 * the tooltip lines to the spell framework. onCast works only on the server. It hands
 * BlockScan.sphere a callback that returns true for each block it changed and false for any other,
 * and the count that comes back decides whether the extinguish sound plays. The flame particles at
 * the caster appear on every server cast, whether or not anything melted.
 */
package com.belnolin.spells.fire;

import com.belnolin.util.BlockScan;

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
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Warm Hands - melts the snow and ice around the caster
 * Snow layers and snow blocks vanish, ice turns to water.
 */
public class WarmHandsSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "warm_hands");

    private static final int RADIUS = 6;               // Sphere around the caster's feet
    private static final int MAX_BLOCKS_PER_CAST = 64;

    private static final int BASE_MANA_COST = 25;
    private static final int CAST_TIME_TICKS = 0;

    private final DefaultConfig defaultConfig;

    public WarmHandsSpell() {
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setSchoolResource(SchoolRegistry.FIRE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(20.0)
                .build();

        // Per-level growth is zero and the max level is 1, so every cast costs the same 25 mana
        // and has no power scaling.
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
        return List.of(
                Component.literal("Radius: " + RADIUS + " blocks"),
                Component.literal("Melts snow and ice"),
                Component.literal("Max: " + MAX_BLOCKS_PER_CAST + " blocks per cast")
        );
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvents.FIRECHARGE_USE);
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvents.FIRE_EXTINGUISH);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // The client returns at once; only the server changes blocks, and the changes then reach
        // clients.
        if (!(level instanceof ServerLevel serverLevel)) return;
        // Non-player casters also return here, so they change nothing and skip super.onCast.
        if (!(entity instanceof Player player)) return;

        // The sphere is centred on the block that holds the caster's feet, so snow under and
        // beside the caster is in reach. melted is the number the scan returns, and it is used
        // only to decide on the sound below.
        int melted = BlockScan.sphere(serverLevel, player.blockPosition(), RADIUS, MAX_BLOCKS_PER_CAST, (pos, state) -> {
            // state.is compares blocks, not states, so a snow layer of any height goes in one
            // step. Packed ice, blue ice and frosted ice are different blocks and are left alone.
            if (state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK)) {
                // isMoving is false; the space is left empty and no item is dropped.
                serverLevel.removeBlock(pos, false);
            } else if (state.is(Blocks.ICE)) {
                // Melted ice becomes a water source, as it does near a torch.
                serverLevel.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
            } else {
                // Anything else is reported as untouched, so it gets no smoke and adds nothing to
                // the count.
                return false;
            }

            // Two small smoke puffs mark each changed block at its centre.
            serverLevel.sendParticles(ParticleTypes.SMOKE,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    2, 0.3, 0.2, 0.3, 0.01);
            return true;
        });

        // Flames in the caster's hands
        serverLevel.sendParticles(ParticleTypes.FLAME,
                player.getX(), player.getY() + 1.0, player.getZ(),
                10, 0.4, 0.2, 0.4, 0.01);

        // Only a cast that changed at least one block plays this sound. The null player argument
        // means the caster hears it as well as anyone nearby.
        if (melted > 0) {
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.PLAYERS, 0.6f, 1.2f);
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * Returning false keeps AI casters casting, whatever the target.
     */
    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        return false;
    }
}
