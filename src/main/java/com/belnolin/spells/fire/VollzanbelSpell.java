/*
 * A continuous fire spell that, on even game ticks while cast, turns base stone into air in a
 * 3-wide, 3-high column reaching 7 blocks along the caster's view, and sprays flame particles
 * along the same path. onServerCastTick builds a view-aligned frame of look, side and up vectors
 * and samples 63 points in it. It asks isMeltable about the block at each point and replaces
 * accepted ones with air. The same frame goes to spawnFlameStreamParticles, so the visuals follow
 * the dug path. Nothing is kept between ticks; each run recomputes everything from the caster's
 * current eye position and look direction.
 */
package com.belnolin.spells.fire;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Vollzanbel - flux continuu de flacara pe o zona 3x3, pe 7 blocuri inainte
 * Vaporizeaza piatra, pastreaza minereurile
 */
public class VollzanbelSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "vollzanbel");

    /**
     * Assigned to baseManaCost with zero per-level growth, so the cost is the same at the single
     * allowed level.
     */
    private static final int MANA_COST_PER_SECOND = 30;
    /**
     * 140 ticks is 7 seconds at 20 ticks per second.
     */
    private static final int CAST_TIME_TICKS = 140;

    private static final int FORWARD_RANGE = 7;        // Forward distance
    /**
     * HEIGHT and WIDTH are halved with integer division in onServerCastTick, so 3 yields offsets
     * -1, 0 and 1 around the view line; 4 would yield -2 through 2, which is five rows.
     */
    private static final int HEIGHT = 3;               // Vertical height (total)
    private static final int WIDTH = 3;                // Horizontal width (total)
    /**
     * An interval of 2 means the work runs 10 times a second.
     */
    private static final int TICK_INTERVAL = 2;        // Runs every 2 ticks

    private final DefaultConfig defaultConfig;

    public VollzanbelSpell() {
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.RARE)
                .setSchoolResource(SchoolRegistry.FIRE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(60.0)
                .build();

        this.baseManaCost = MANA_COST_PER_SECOND;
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
        return CastType.CONTINUOUS;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.literal("Range: " + FORWARD_RANGE + " blocks"),
                Component.literal("Area: " + WIDTH + "x" + HEIGHT),
                Component.literal("Mana: " + MANA_COST_PER_SECOND + "/sec"),
                Component.literal("Vaporizes stone, preserves ores")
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
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData magicData) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        long currentTick = serverLevel.getGameTime();
        // The check uses world game time, not cast progress, so which ticks run depends on the
        // global clock. Odd ticks return before anything else, including the super call at the
        // end.
        if (currentTick % TICK_INTERVAL != 0) return;

        // Get directia privirii
        Vec3 lookDir = entity.getViewVector(1.0F).normalize();
        Vec3 eyePos = entity.getEyePosition(1.0F);

        // Calculeaza vectorii perpendiculari
        Vec3 right = lookDir.cross(new Vec3(0, 1, 0)).normalize();
        // Example: looking due south, lookDir (0,0,1) crossed with (0,1,0) gives right = (-1,0,0),
        // and right crossed with lookDir gives up = (0,1,0). For a level gaze, up is world
        // vertical and right is horizontal; pitching the view tilts up with it.
        Vec3 up = right.cross(lookDir).normalize();

        // Looking straight up or down makes lookDir parallel to the vertical axis, so the cross
        // product has zero length. Both side axes then fall back to the horizontal world axes.
        if (right.length() < 0.01) {
            right = new Vec3(1, 0, 0);
            up = new Vec3(0, 0, 1);
        }

        // Calculeaza semi-dimensiunile
        int halfHeight = HEIGHT / 2;
        int halfWidth = WIDTH / 2;

        int blocksMelted = 0;

        // Scaneaza blocurile meltables
        for (int forward = 1; forward <= FORWARD_RANGE; forward++) {
            // Seven forward steps times three widths times three heights gives 63 sample points
            // per run. forward starts at 1, so the nearest sample is one block out from the eyes.
            for (int w = -halfWidth; w <= halfWidth; w++) {
                for (int h = -halfHeight; h <= halfHeight; h++) {
                    Vec3 offset = lookDir.scale(forward)
                            .add(right.scale(w))
                            .add(up.scale(h));

                    Vec3 blockVec = eyePos.add(offset);
                    // Points are floored to the block that contains them, so on a diagonal gaze
                    // two samples can land in the same block. Once the first sample turns it to
                    // air, isMeltable rejects it and it is not counted twice.
                    BlockPos blockPos = BlockPos.containing(blockVec);

                    // Blocks in chunks that are not loaded are skipped instead of read, so the
                    // beam does not load terrain.
                    if (!serverLevel.hasChunkAt(blockPos)) continue;

                    BlockState blockState = serverLevel.getBlockState(blockPos);

                    // Verifica daca blocul e meltable
                    if (isMeltable(blockState)) {
                        // ELIMINA blocul (vaporizare)
                        serverLevel.setBlock(blockPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        // UPDATE_ALL updates neighbours and sends the change to clients.
                        // PARTICLES_DESTROY_BLOCK plays the break particles and sound for the
                        // removed state's id.
                        serverLevel.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, blockPos, Block.getId(blockState));
                        // The counter only gates the ambient sound below.
                        blocksMelted++;
                    }
                }
            }
        }

        // Spawneaza particule de flacara la fiecare interval
        spawnFlameStreamParticles(serverLevel, entity, lookDir, right, up);

        // Sunet subtil
        if (blocksMelted > 0 && serverLevel.getGameTime() % 10 == 0) {
            // The check reads game time again, and on running ticks that time is even, so a
            // multiple of 10 comes every fifth run. The sound therefore plays at most twice a
            // second, and only when this run removed a block.
            serverLevel.playSound(null, entity.blockPosition(),
                    SoundEvents.FIRE_AMBIENT, SoundSource.PLAYERS, 0.5F, 1.0F);
        }

        // The superclass tick is reached only on the even ticks that get past the early returns.
        super.onServerCastTick(level, spellLevel, entity, magicData);
    }

    /**
     * Verifica daca blocul poate fi vaporizat
     * Topeste doar piatra de baza (overworld, nether, end stone); NU topeste ores, bedrock, obsidian
     */
    private boolean isMeltable(BlockState state) {
        // Air, liquids and non-solid blocks are rejected before the registry lookup.
        if (state.isAir()) return false;
        if (state.liquid()) return false;
        if (!state.isSolid()) return false;

        // Verifica daca e ore (contine "ore" in registry name)
        String blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        // The substring match rejects any block whose path contains ore, such as iron_ore or
        // deepslate_diamond_ore. It runs before the stone tags, so such a block is kept even if a
        // tag would accept it.
        if (blockId.contains("ore")) return false;

        // Nu topeste blocuri de baza/bedrock/obsidian
        if (state.is(Blocks.BEDROCK) ||
                state.is(Blocks.OBSIDIAN) ||
                state.is(Blocks.CRYING_OBSIDIAN) ||
                state.is(Blocks.REINFORCED_DEEPSLATE)) {
            return false;
        }

        // Only blocks in the overworld or nether base-stone tags, or whose path contains
        // end_stone, are accepted; every other solid block falls through to the final false.
        if (state.is(BlockTags.BASE_STONE_OVERWORLD) ||
                state.is(BlockTags.BASE_STONE_NETHER) ||
                blockId.contains("end_stone")) {
            return true;
        }

        return false; // Varianta cautious: doar blocurile specificate
    }

    /**
     * Spawneaza particule de flacara intr-un con din mana caster-ului
     */
    private void spawnFlameStreamParticles(ServerLevel serverLevel, LivingEntity entity,
                                           Vec3 lookDir, Vec3 right, Vec3 up) {
        // The emitter sits 0.4 blocks along the side vector from the eyes and 0.2 below them, so
        // the stream starts off the view line.
        Vec3 handOffset = right.scale(0.4);
        Vec3 handPos = entity.getEyePosition(1.0F)
                .add(0, -0.2, 0)
                .add(handOffset);

        for (int forward = 0; forward <= FORWARD_RANGE; forward++) {
            double progress = forward / (double) FORWARD_RANGE;
            // The cone radius grows linearly from 0.3 at the emitter to 0.9 at forward 7. The
            // random offsets below span plus or minus 1.5 times it, about ±0.45 at the start and
            // ±1.35 at the far end.
            double coneRadius = 0.3 + (progress * 0.6);

            // 20 particles at the origin plus 5 at each of the 7 further steps gives 55 flame
            // particles per run, before the random extras.
            int particleCount = (forward == 0) ? 20 : 5;

            for (int i = 0; i < particleCount; i++) {
                double randomW = (serverLevel.random.nextDouble() - 0.5) * coneRadius * 3;
                double randomH = (serverLevel.random.nextDouble() - 0.5) * coneRadius * 3;

                Vec3 particlePos = handPos
                        .add(lookDir.scale(forward + serverLevel.random.nextDouble() * 0.5))
                        .add(right.scale(randomW))
                        .add(up.scale(randomH));

                // Speed falls between 0.1 and 0.2 and scales lookDir; the same values are reused
                // for the soul flame particle.
                double speed = 0.1 + serverLevel.random.nextDouble() * 0.1;

                serverLevel.sendParticles(
                        ParticleTypes.FLAME,
                        particlePos.x, particlePos.y, particlePos.z,
                        1,
                        lookDir.x * speed,
                        lookDir.y * speed,
                        lookDir.z * speed,
                        0.01
                );

                // Lava drops + smoke
                if (serverLevel.random.nextFloat() < 0.15f) {
                    // Each flame point separately rolls for extras: lava at 15%, smoke at 25% and
                    // soul flame at 5%.
                    serverLevel.sendParticles(
                            ParticleTypes.LAVA,
                            particlePos.x, particlePos.y, particlePos.z,
                            1,
                            0.0, 0.1, 0.0,
                            0.01
                    );
                }

                if (serverLevel.random.nextFloat() < 0.25f) {
                    serverLevel.sendParticles(
                            ParticleTypes.LARGE_SMOKE,
                            particlePos.x, particlePos.y + 0.1, particlePos.z,
                            1,
                            0.0, 0.03, 0.0,
                            0.01
                    );
                }

                // Soul flame din cand in cand
                if (serverLevel.random.nextFloat() < 0.05f) {
                    serverLevel.sendParticles(
                            ParticleTypes.SOUL_FIRE_FLAME,
                            particlePos.x, particlePos.y, particlePos.z,
                            1,
                            lookDir.x * speed,
                            lookDir.y * speed,
                            lookDir.z * speed,
                            0.01
                    );
                }
            }
        }
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        // Returns false for any mob and target, so this override never asks an AI caster to stop.
        return false;
    }
}
