/*
 * Defines an instant nature spell that, only on the server and only for a player caster, picks one
 * effect at random from a fixed list of nine and applies it for eight seconds at amplifier 0. It
 * then plays a brewing sound and sends witch particles around the player. The constructor fixes a
 * flat mana cost, a zero cast time and a single-level config. getUniqueInfo builds its tooltip
 * from the same constants that onCast uses, so changing the list or the duration changes both. The
 * superclass onCast runs last, and the early returns skip it.
 */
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

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Suspicious Potion Spell
 * Like suspicious stew: gives the caster one short effect, picked at random,
 * good or bad.
 */
public class SuspiciousPotionSpell extends AbstractSpell {

    /**
     * Returned by getSpellResource, so this namespace and path form the id other code uses to find
     * the spell.
     */
    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "suspicious_potion");

    /**
     * The effects a cast picks from, each equally likely.
     */
    private static final List<Holder<MobEffect>> EFFECTS = List.of(
            MobEffects.NIGHT_VISION, MobEffects.JUMP, MobEffects.WEAKNESS,
            MobEffects.BLINDNESS, MobEffects.POISON, MobEffects.SATURATION,
            MobEffects.FIRE_RESISTANCE, MobEffects.REGENERATION, MobEffects.WITHER);

    /**
     * 160 ticks is 8 seconds at 20 ticks per second; every effect gets the same length.
     */
    private static final int EFFECT_DURATION_TICKS = 160;
    /**
     * This is the loop count in onCast, and the tooltip reads "1 random effect of 9" at this
     * value. A larger value applies that many independent picks, which may repeat.
     */
    private static final int EFFECTS_PER_CAST = 1;

    /**
     * The cost is flat because manaCostPerLevel is 0. The client test expects a cast to take mana
     * from 100 down to 80.
     */
    private static final int BASE_MANA_COST = 20;
    /**
     * Zero ticks matches the INSTANT cast type returned by getCastType.
     */
    private static final int CAST_TIME_TICKS = 0;

    private final DefaultConfig defaultConfig;

    public SuspiciousPotionSpell() {
        // A maximum level of 1, together with zero per-level cost and power, makes every cast
        // behave the same whatever spellLevel is passed in.
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(20.0)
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
        // EFFECT_DURATION_TICKS / 20 is integer division, so 160 / 20 shows "8s". A duration that
        // is not a multiple of 20 would be rounded down in this text.
        return List.of(
                Component.literal(EFFECTS_PER_CAST + " random effect of " + EFFECTS.size()),
                Component.literal("Duration: " + (EFFECT_DURATION_TICKS / 20) + "s")
        );
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvents.BREWING_STAND_BREW);
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        // The same brewing sound starts and finishes the cast, and onCast plays it once more with
        // its own volume and pitch.
        return Optional.of(SoundEvents.BREWING_STAND_BREW);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Client-side calls return here without applying anything and without reaching
        // super.onCast.
        if (!(level instanceof ServerLevel serverLevel)) return;
        // Non-player casters, such as mobs, get no effect, and super.onCast is skipped for them as
        // well.
        if (!(entity instanceof Player player)) return;

        // Each pick is independent, so casts can repeat an effect. One the caster already has is
        // merged by addEffect as usual.
        for (int i = 0; i < EFFECTS_PER_CAST; i++) {
            // nextInt(9) yields 0 to 8, so each effect has a 1 in 9 chance; for example, a roll of
            // 4 picks POISON.
            Holder<MobEffect> effect = EFFECTS.get(serverLevel.random.nextInt(EFFECTS.size()));
            // Amplifier 0 is the lowest level of the effect, and every pick gets the same 160
            // ticks.
            player.addEffect(new MobEffectInstance(effect, EFFECT_DURATION_TICKS, 0));
        }

        // Effects
        serverLevel.playSound(null, player.blockPosition(), SoundEvents.BREWING_STAND_BREW,
                SoundSource.PLAYERS, 0.6f, 1.4f);

        // Sends 12 witch particles centred one block above the player's feet, spread 0.4
        // horizontally and 0.5 vertically, with speed 0.02.
        serverLevel.sendParticles(ParticleTypes.WITCH,
                player.getX(), player.getY() + 1.0, player.getZ(),
                12, 0.4, 0.5, 0.4, 0.02);

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        // Always returns false, so this spell never asks a mob to stop casting.
        return false;
    }
}
