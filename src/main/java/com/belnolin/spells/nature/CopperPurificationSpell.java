/*
 * Restores aged copper blocks near a player caster to plain copper in one long cast. The
 * constructor sets a 60-tick cast time and a 30-second cooldown, and the overrides report that
 * setup and the tooltip to the framework. On the server, onCast gives BlockScan.sphere a callback
 * that picks blocks with isAgedCopper, swaps each for a fresh copper block and marks it with glow
 * particles. The count the scan returns decides whether the bell sound and the particles above the
 * caster appear.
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
import net.minecraft.world.level.block.state.BlockState;

/**
 * Copper Purification Spell
 * Turns the exposed, weathered and oxidized copper blocks around the caster
 * back into plain copper blocks.
 */
public class CopperPurificationSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "copper_purification");

    /**
     * Radius of a sphere around the caster's feet.
     */
    private static final int RADIUS = 6;
    /**
     * The tooltip shows this as the per-cast maximum, and it is passed to the scan together with
     * RADIUS.
     */
    private static final int MAX_BLOCKS_PER_CAST = 64;

    private static final int BASE_MANA_COST = 50;
    /**
     * 60 ticks is 3 seconds at 20 ticks per second.
     */
    private static final int CAST_TIME_TICKS = 60;

    private final DefaultConfig defaultConfig;

    public CopperPurificationSpell() {
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(30.0)
                .build();

        // A flat 50 mana: per-level growth is zero and the spell has only one level.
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
        // LONG goes with the 60-tick castTime set in the constructor, where the instant spells use
        // zero.
        return CastType.LONG;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.literal("Radius: " + RADIUS + " blocks"),
                Component.literal("Removes oxidation from copper"),
                Component.literal("Max: " + MAX_BLOCKS_PER_CAST + " blocks per cast")
        );
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvents.ENCHANTMENT_TABLE_USE);
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvents.BELL_RESONATE);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Only the server with a player caster goes on; any other caster changes nothing and skips
        // super.onCast.
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        // Centred on the block at the caster's feet. purified is the count the scan returns and is
        // used only to decide on the effects below.
        int purified = BlockScan.sphere(serverLevel, player.blockPosition(), RADIUS, MAX_BLOCKS_PER_CAST, (pos, state) -> {
            // Waxed and cut copper, stairs and slabs fail this check and return false, so they are
            // neither changed nor counted.
            if (!isAgedCopper(state)) return false;

            // UPDATE_ALL updates neighbours and sends the change to clients.
            serverLevel.setBlock(pos, Blocks.COPPER_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
            // Four glow particles, spread 0.4 each way, mark the centre of each converted block.
            serverLevel.sendParticles(ParticleTypes.GLOW,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    4, 0.4, 0.4, 0.4, 0.0);
            // An oxidized block goes straight to plain copper in one call, skipping the weathered
            // and exposed stages.
            return true;
        });

        // Effects
        if (purified > 0) {
            // Bell at a raised pitch of 1.5. The null player argument means the caster hears it
            // too.
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.BELL_RESONATE,
                    SoundSource.PLAYERS, 0.6f, 1.5f);

            // Ten green sparkles at chest height show that the cast changed something.
            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    10, 0.5, 0.3, 0.5, 0.02);
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * Only the three aged stages of the full copper block count; cut copper, stairs, slabs and
     * waxed blocks are left alone.
     */
    private boolean isAgedCopper(BlockState state) {
        return state.is(Blocks.EXPOSED_COPPER)
                || state.is(Blocks.WEATHERED_COPPER)
                || state.is(Blocks.OXIDIZED_COPPER);
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        return false;
    }
}
