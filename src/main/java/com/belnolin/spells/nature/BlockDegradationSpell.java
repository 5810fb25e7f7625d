/*
 * Wears down stone-family blocks around the point a player is looking at, one step per cast.
 * onCast traces the player's line of sight for up to AIM_RANGE blocks. On a hit it hands
 * BlockScan.sphere a callback centred on the hit block. The callback asks nextInChain for the
 * block's successor, swaps it in and plays the old block's break effect, or returns false for
 * blocks outside the chain. Carrying stone all the way to sand takes three casts, and the smoke at
 * the aim point shows on every hit, even when nothing changed.
 */
package com.belnolin.spells.nature;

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

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Block Degradation Spell
 * Wears the aimed block and its neighbours one step down the chain
 * stone -> cobblestone -> gravel -> sand.
 */
public class BlockDegradationSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "block_degradation");

    /**
     * Eye-to-target reach in blocks. The look vector is scaled by this value, so a block 13 blocks
     * away counts as a miss.
     */
    private static final int AIM_RANGE = 12;
    /**
     * Radius of a sphere around the aimed block: 33 blocks in all.
     */
    private static final int RADIUS = 2;
    private static final int MAX_BLOCKS_PER_CAST = 24;

    private static final int BASE_MANA_COST = 25;
    private static final int CAST_TIME_TICKS = 0;

    private final DefaultConfig defaultConfig;

    public BlockDegradationSpell() {
        // Ten-second cooldown and a single level. With the per-level fields zeroed below, the cost
        // stays at a flat 25 mana.
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(10.0)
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
        return CastType.INSTANT;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.literal("Range: " + AIM_RANGE + " blocks, radius " + RADIUS),
                Component.literal("Stone > cobblestone > gravel > sand"),
                Component.literal("Max: " + MAX_BLOCKS_PER_CAST + " blocks per cast")
        );
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvents.ENCHANTMENT_TABLE_USE);
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvents.BONE_MEAL_USE);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Clients stop here, and so do non-player casters on the next line, before any aiming is
        // done.
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        // Find aim position, as Blessing of Abundance does
        Vec3 eye = player.getEyePosition();
        // getViewVector gives a unit direction, so scaling it by 12 makes the ray exactly
        // AIM_RANGE long.
        Vec3 look = player.getViewVector(1.0f).scale(AIM_RANGE);

        // OUTLINE hits the block's outline shape, and Fluid.NONE lets the ray pass through water
        // and lava, so a submerged stone floor can still be aimed at.
        BlockHitResult res = level.clip(
                new ClipContext(eye, eye.add(look), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player)
        );

        // Unlike the rain, a miss does nothing: there is no block to wear down.
        if (res.getType() == HitResult.Type.MISS) return;
        // The hit block itself, not the air beside the face that was struck, is the sphere's
        // centre, so it is worn along with its neighbours.
        BlockPos center = res.getBlockPos();

        BlockScan.sphere(serverLevel, center, RADIUS, MAX_BLOCKS_PER_CAST, (pos, state) -> {
            // Each call reads the state once and writes its successor, so a block moves exactly
            // one step per call: a stone becomes cobblestone, not gravel.
            Block next = nextInChain(state);
            if (next == null) return false;

            // UPDATE_ALL notifies neighbours and sends the change to clients.
            serverLevel.setBlock(pos, next.defaultBlockState(), Block.UPDATE_ALL);
            // PARTICLES_DESTROY_BLOCK plays the break particles and sound of the old block.
            serverLevel.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));
            // true reports the block as changed.
            return true;
        });

        // Effects
        serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE,
                center.getX() + 0.5, center.getY() + 1.0, center.getZ() + 0.5,
                8, 0.6, 0.3, 0.6, 0.01);

        // Reached only after a hit; a miss returns earlier and skips this call.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * One step down the chain, or null for a block outside it. Sand is the end of the chain.
     */
    private Block nextInChain(BlockState state) {
        // state.is compares blocks, so granite, deepslate, mossy cobblestone and similar kinds
        // match none of these checks and get null.
        if (state.is(Blocks.STONE)) return Blocks.COBBLESTONE;
        if (state.is(Blocks.COBBLESTONE)) return Blocks.GRAVEL;
        // Sand falls through to null, so further casts leave it as it is.
        if (state.is(Blocks.GRAVEL)) return Blocks.SAND;
        return null;
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        return false;
    }
}
