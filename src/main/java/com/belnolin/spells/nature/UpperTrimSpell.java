/*
 * Harvests stacked crop blocks that carry the belnolin vertical_crops block tag around the caster
 * when a long cast completes, leaving each plant's lowest block standing. onCast scans a disc of
 * columns at the caster's block height and walks down from each tagged hit with findBase to its
 * lowest tagged block. harvestFromBase then breaks the tagged blocks above that base and sends
 * their drops to the caster. A running count of drop stacks bounds the whole cast.
 * onServerCastTick only shows firefly, ember and chime effects while casting, and both hooks need
 * a ServerLevel and a Player caster.
 */
package com.belnolin.spells.nature;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Upper Trim Spell
 * Harvests vertical crops (blocks in the vertical_crops tag) within a 15-block radius.
 * Preserves the root plants, only takes upper parts.
 * Drops go into the caster's inventory, or at their feet if it is full.
 */
public class UpperTrimSpell extends AbstractSpell {

    /**
     * Registry id that getSpellResource reports.
     */
    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "upper_trim");

    /**
     * Turned into a block tag key at each check; a block counts as part of a plant only while it
     * carries this tag.
     */
    private static final ResourceLocation VERTICAL_CROPS_TAG =
            ResourceLocation.fromNamespaceAndPath("belnolin", "vertical_crops");

    private static final int RADIUS = 15;
    /**
     * Includes the base, so at most 31 blocks above the base can be cut from one plant.
     */
    private static final int MAX_HEIGHT = 32; // Maximum stack height to consider
    /**
     * Counts drop stacks, not items, summed over every plant in one cast.
     */
    private static final int MAX_DROPS_PER_CAST = 64;
    private static final int BASE_MANA_COST = 100;
    /**
     * 400 ticks is 20 seconds at 20 game ticks per second.
     */
    private static final int CAST_TIME_TICKS = 400;
    private static final int TICK_INTERVAL = 5;

    private final DefaultConfig defaultConfig;

    public UpperTrimSpell() {
        // A single-level spell with a fixed mana cost and a 30-second cooldown.
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.UNCOMMON)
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

    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Built from the constants, so the tooltip follows changes to RADIUS and
        // MAX_DROPS_PER_CAST.
        return List.of(
                Component.literal("Range: " + RADIUS + " blocks"),
                Component.literal("Harvests vertical crops"),
                Component.literal("Preserves roots, drops: " + MAX_DROPS_PER_CAST + " max")
        );
    }

    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvents.SHEEP_SHEAR);
    }

    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvents.SHEEP_SHEAR);
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData magicData) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        long time = serverLevel.getGameTime();

        // Every multiple of 15 is also divisible by 5, so no ember burst is lost to this gate; the
        // chime plays every 20 ticks.
        if (time % TICK_INTERVAL == 0) {
            // Nature/harvest themed particles
            for (int i = 0; i < 4; i++) {
                // Four fireflies sit 90 degrees apart on a ring turning 0.03 radians per tick,
                // with a radius of 0.6 to 0.9 blocks and a height of 0.3 to 1.5 blocks.
                double angle = 2 * Math.PI * i / 4 + time * 0.03;
                double radius = 0.6 + serverLevel.random.nextDouble() * 0.3;
                double height = 0.3 + serverLevel.random.nextDouble() * 1.2;
                double px = player.getX() + radius * Math.cos(angle);
                double py = player.getY() + height;
                double pz = player.getZ() + radius * Math.sin(angle);

                serverLevel.sendParticles(ParticleHelper.FIREFLY,
                        px, py, pz, 1, 0, 0.02, 0, 0.01);
            }

            // Sparkles
            if (time % 15 == 0) {
                serverLevel.sendParticles(ParticleHelper.EMBERS,
                        player.getX(), player.getY() + 0.5, player.getZ(),
                        3, 0.3, 0.1, 0.3, 0.01);
            }

            // Magical sound
            if (time % 20 == 0) {
                serverLevel.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(),
                        SoundSource.NEUTRAL, 0.15f, 1.5f);
            }
        }

        super.onServerCastTick(level, spellLevel, entity, magicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        // Only the layer at the caster's feet is scanned, so a plant is found only if one of its
        // tagged blocks sits at that height.
        BlockPos center = entity.blockPosition();
        int totalDrops = 0;
        Set<BlockPos> processedBases = new HashSet<>();

        // Scan area for vertical crop bases
        for (int x = -RADIUS; x <= RADIUS && totalDrops < MAX_DROPS_PER_CAST; x++) {
            for (int z = -RADIUS; z <= RADIUS && totalDrops < MAX_DROPS_PER_CAST; z++) {
                // Check if in range
                if (x * x + z * z > RADIUS * RADIUS) continue;

                BlockPos pos = center.offset(x, 0, z);
                // Columns in unloaded chunks are skipped rather than loaded.
                if (!serverLevel.hasChunkAt(pos)) continue;

                BlockState state = serverLevel.getBlockState(pos);

                // Check if this is a vertical crop
                if (!state.is(BlockTags.create(VERTICAL_CROPS_TAG))) continue;

                // Find the base of this plant (lowest block)
                BlockPos base = findBase(serverLevel, pos);
                if (processedBases.contains(base)) continue;
                processedBases.add(base);

                // Harvest from this base (preserve the bottom block)
                int harvested = harvestFromBase(serverLevel, base, player, MAX_DROPS_PER_CAST - totalDrops);
                totalDrops += harvested;
            }
        }

        // Effects
        if (totalDrops > 0) {
            serverLevel.playSound(null, center, SoundEvents.SHEEP_SHEAR,
                    SoundSource.PLAYERS, 0.8f, 1.0f);

            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    center.getX() + 0.5, center.getY() + 1.0, center.getZ() + 0.5,
                    15, 1.0, 0.5, 1.0, 0.02);
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * Find the base of a vertical crop stack
     */
    private BlockPos findBase(ServerLevel level, BlockPos start) {
        // Walks straight down the same column while the block below carries the tag, stopping at
        // an unloaded chunk; a start with nothing tagged below is its own base.
        BlockPos current = start;

        while (true) {
            BlockPos below = current.below();
            if (!level.hasChunkAt(below)) break;

            BlockState belowState = level.getBlockState(below);
            if (belowState.is(BlockTags.create(VERTICAL_CROPS_TAG))) {
                current = below;
            } else {
                break;
            }
        }

        return current;
    }

    /**
     * Harvest from a base, preserving the bottom block. Stops, leaving the rest standing, once
     * maxDrops stacks, what is left of the cast's limit, have dropped.
     */
    private int harvestFromBase(ServerLevel level, BlockPos base, Player player, int maxDrops) {
        int drops = 0;

        // Harvest upward from base, but skip the base itself
        for (int i = 0; i < MAX_HEIGHT; i++) {
            BlockPos pos = base.above(i);
            if (!level.hasChunkAt(pos)) break;

            BlockState state = level.getBlockState(pos);
            if (!state.is(BlockTags.create(VERTICAL_CROPS_TAG))) break;

            // Preserve the base (first block)
            if (i == 0) continue;
            // The limit is checked once per block, before it is broken. With maxDrops 1 and a
            // block that yields 2 stacks, both are given and 2 is returned.
            if (drops >= maxDrops) break;

            // Get drops and add to player inventory
            List<ItemStack> dropsList = Block.getDrops(state, level, pos, null);
            for (ItemStack drop : dropsList) {
                // A stack the inventory reports as not added is spawned at the caster's position,
                // not at the crop.
                boolean added = player.getInventory().add(drop);
                if (!added) {
                    level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY() + 0.5, player.getZ(), drop));
                }
                // Counts each returned stack, whether it went into the inventory or onto the
                // ground.
                drops++;
            }

            // Remove the block
            level.removeBlock(pos, false);
        }

        // Zero when the base has no tagged block above it.
        return drops;
    }

    /**
     * Always answers false to the AI stop-casting query.
     */
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        return false;
    }
}
