/*
 * Removes hunger and poison from a player caster in one instant cast. onCast walks CURED_EFFECTS,
 * removes each effect the player has and counts the removals. The cleanse particles always appear
 * on the server, while the chime and the green sparkles depend on that count. The constructor
 * fixes an uncommon, single-level spell with a flat 30 mana and a 60-second cooldown, which the
 * framework reads through getDefaultConfig.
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
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Purify Rot Spell
 * Cures the caster of the effects that spoiled food brings: hunger and poison.
 */
public class PurifyRotSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "purify_rot");

    /**
     * The effects a cast removes. The list itself bounds the work, so a cast cures at most these
     * two.
     */
    private static final List<Holder<MobEffect>> CURED_EFFECTS = List.of(MobEffects.HUNGER, MobEffects.POISON);

    private static final int BASE_MANA_COST = 30;
    private static final int CAST_TIME_TICKS = 0;

    private final DefaultConfig defaultConfig;

    public PurifyRotSpell() {
        // UNCOMMON sets the lowest rarity this spell can appear at, one step above the other
        // spells here.
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.UNCOMMON)
                .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(60.0)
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
        // The second line is built from the list size, so it reads "Up to 2 effects per cast" and
        // follows any change to CURED_EFFECTS.
        return List.of(
                Component.literal("Cures hunger and poison"),
                Component.literal("Up to " + CURED_EFFECTS.size() + " effects per cast")
        );
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvents.BREWING_STAND_BREW);
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvents.PLAYER_LEVELUP);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Clients and non-player casters stop here, with no effect removed and without calling
        // super.onCast.
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        // Counts only effects that were present: a player with poison alone gives cured = 1, and
        // one with neither gives 0.
        int cured = 0;
        for (Holder<MobEffect> effect : CURED_EFFECTS) {
            // Checking first keeps effects the player does not have out of the count.
            if (player.hasEffect(effect)) {
                player.removeEffect(effect);
                cured++;
            }
        }

        // A caster with nothing to cure still sees the cleanse, but hears no chime.
        serverLevel.sendParticles(ParticleHelper.CLEANSE_PARTICLE,
                player.getX(), player.getY() + 1.0, player.getZ(),
                6, 0.3, 0.4, 0.3, 0.01);

        // A single cure of either effect is enough for the chime at pitch 1.5 and the ten
        // sparkles.
        if (cured > 0) {
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(),
                    SoundSource.PLAYERS, 0.5f, 1.5f);

            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    10, 0.4, 0.4, 0.4, 0.02);
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        // False keeps an AI caster casting, whatever its target.
        return false;
    }
}
