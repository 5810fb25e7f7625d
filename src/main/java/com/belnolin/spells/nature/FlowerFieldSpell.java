package com.belnolin.spells.nature;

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
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Flower Field Spell
 * Plants small flowers, picked at random, on the grass blocks around the caster
 * that have air above them.
 */
public class FlowerFieldSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "flower_field");

    /**
     * The small flowers a cast picks from, each equally likely.
     */
    private static final List<Block> FLOWERS = List.of(
            Blocks.DANDELION, Blocks.POPPY, Blocks.BLUE_ORCHID, Blocks.ALLIUM,
            Blocks.AZURE_BLUET, Blocks.RED_TULIP, Blocks.ORANGE_TULIP, Blocks.WHITE_TULIP,
            Blocks.PINK_TULIP, Blocks.OXEYE_DAISY, Blocks.CORNFLOWER, Blocks.LILY_OF_THE_VALLEY);

    /**
     * Radius of a circle in the X/Z plane around the caster.
     */
    private static final int RADIUS = 4;
    /**
     * Grass is searched from this many layers below the block under the caster's feet to as many
     * above it, so gentle slopes are covered.
     */
    private static final int VERTICAL_RANGE = 2;
    /**
     * A radius of 4 covers 49 columns, so on flat ground every spot is planted. The cap bounds
     * hilly ground, where several layers of one column can hold grass with air above.
     */
    private static final int MAX_FLOWERS_PER_CAST = 64;

    private static final int BASE_MANA_COST = 40;
    /**
     * 60 ticks is 3 seconds at 20 ticks per second.
     */
    private static final int CAST_TIME_TICKS = 60;

    private final DefaultConfig defaultConfig;

    public FlowerFieldSpell() {
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(30.0)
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
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.literal("Radius: " + RADIUS + " blocks"),
                Component.literal("Plants flowers on grass"),
                Component.literal("Max: " + MAX_FLOWERS_PER_CAST + " flowers per cast")
        );
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvents.BONE_MEAL_USE);
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvents.NOTE_BLOCK_CHIME.value());
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        // The block the caster stands on is the middle layer of the search.
        BlockPos center = player.blockPosition().below();
        int planted = 0;

        for (int x = -RADIUS; x <= RADIUS && planted < MAX_FLOWERS_PER_CAST; x++) {
            for (int z = -RADIUS; z <= RADIUS && planted < MAX_FLOWERS_PER_CAST; z++) {
                if (x * x + z * z > RADIUS * RADIUS) continue;

                for (int y = -VERTICAL_RANGE; y <= VERTICAL_RANGE && planted < MAX_FLOWERS_PER_CAST; y++) {
                    BlockPos pos = center.offset(x, y, z);
                    BlockPos above = pos.above();
                    // Positions in unloaded chunks are skipped rather than read.
                    if (!serverLevel.hasChunkAt(above)) continue;

                    if (!serverLevel.getBlockState(pos).is(Blocks.GRASS_BLOCK)) continue;
                    if (!serverLevel.getBlockState(above).isAir()) continue;

                    Block flower = FLOWERS.get(serverLevel.random.nextInt(FLOWERS.size()));
                    serverLevel.setBlock(above, flower.defaultBlockState(), Block.UPDATE_ALL);
                    serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            above.getX() + 0.5, above.getY() + 0.3, above.getZ() + 0.5,
                            2, 0.25, 0.2, 0.25, 0.0);
                    planted++;
                }
            }
        }

        // Effects
        if (planted > 0) {
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.BONE_MEAL_USE,
                    SoundSource.PLAYERS, 0.8f, 1.2f);
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        return false;
    }
}
