/*
 * A long-cast spell that, when the cast completes, sets the glowing flag on each dropped item
 * entity in a box around the caster. Each item is registered with GlowTracker under its UUID,
 * together with an expiry game time 900 ticks ahead that all items from the cast share. onCast
 * gathers and marks the items, plays a bell and calls spawnFireflyParticles for a ring and a
 * central burst. Only a server level with a Player caster gets any effect.
 */
package com.belnolin.spells.nature;

import com.belnolin.util.GlowTracker;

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

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Find Lost Items - All players can see items through walls
 */
public class FindLostItemsSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID =
            ResourceLocation.fromNamespaceAndPath("belnolin", "find_lost_items");

    // SPELL CONFIGURATION
    private static final double BASE_RADIUS = 30.0;
    private static final int BASE_MANA_COST = 100;
    private static final int MANA_PER_LEVEL = 0;
    private static final int CAST_TIME_TICKS = 200;
    /**
     * 900 ticks is 45 seconds; the tooltip shows 900 / 20 = 45.
     */
    private static final int GLOW_DURATION_TICKS = 900;

    private final DefaultConfig defaultConfig;

    public FindLostItemsSpell() {
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(60)
                .build();

        this.baseManaCost = BASE_MANA_COST;
        this.manaCostPerLevel = MANA_PER_LEVEL;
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
                Component.literal("Range: " + (int) BASE_RADIUS + " blocks"),
                Component.literal("Glow duration: " + (GLOW_DURATION_TICKS / 20) + "s")
        );
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        // The same bell serves as start and finish sound, and onCast also plays it directly.
        return Optional.of(SoundEvents.BELL_RESONATE);
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvents.BELL_RESONATE);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        // Find all items in the radius
        AABB boundingBox = player.getBoundingBox().inflate(BASE_RADIUS);
        // Inflating by 30 on every side gives a box, not a sphere. With a 0.6 by 1.8 player box it
        // spans about 60.6 wide and 61.8 tall, so items in the corners, more than 30 blocks away
        // in a straight line, are included too.
        List<ItemEntity> items = serverLevel.getEntitiesOfClass(ItemEntity.class, boundingBox);

        long currentTime = serverLevel.getGameTime();
        // Computed once, so every item from this cast gets the same deadline: cast at game time
        // 1000, all of them are given 1900.
        long expireTime = currentTime + GLOW_DURATION_TICKS;

        for (ItemEntity item : items) {
            // Set glowing tag on server (broadcasts to all clients)
            item.setGlowingTag(true);

            // Track for automatic removal after 45 seconds
            GlowTracker.add(item.getUUID(), expireTime);
        }

        // Bell sound
        serverLevel.playSound(null, player.blockPosition(),
                SoundEvents.BELL_RESONATE, SoundSource.PLAYERS, 1.0F, 1.0F);

        // Firefly particles around the caster
        spawnFireflyParticles(serverLevel, player);

        // Reached only after both type checks pass, following the marking, the sound and the
        // particles.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * Spawns firefly particles in a ring around the player, plus a burst at the center
     */
    private void spawnFireflyParticles(ServerLevel level, Player player) {
        // Firefly particles in a ring around the player
        double radius = 3.0;
        // 12 points, 30 degrees apart, on a circle of radius 3 around the feet, each at a random
        // height of 0.5 to 2.0 above them.
        int particleCount = 12;

        for (int i = 0; i < particleCount; i++) {
            double angle = 2 * Math.PI * i / particleCount;
            double x = player.getX() + radius * Math.cos(angle);
            double z = player.getZ() + radius * Math.sin(angle);
            double y = player.getY() + 0.5 + level.random.nextDouble() * 1.5;

            // A count of 1 with zero offsets and zero speed places each particle exactly at its
            // ring point.
            level.sendParticles(
                    ParticleHelper.FIREFLY,
                    x, y, z,
                    1,
                    0.0,  // No spread
                    0.0,
                    0.0,
                    0.0   // No speed
            );
        }

        // Additional particles in the center for the "magic bell" effect
        level.sendParticles(
                ParticleHelper.FIREFLY,
                player.getX(), player.getY() + 1.0, player.getZ(),
                8,
                0.5, 0.25, 0.5,
                0.0
        );
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        // Returns false for any mob and target.
        return false;
    }
}
