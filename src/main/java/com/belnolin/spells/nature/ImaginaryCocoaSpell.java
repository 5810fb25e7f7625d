/*
 * Turns wheat the caster carries into cookies when a long, channelled cast completes. While
 * casting, onServerCastTick only shows cocoa-bean, sparkle and chime effects, paced by the server
 * game time. onCast then counts wheat across the main inventory and offhand and takes a capped,
 * even amount, removing it from the main inventory first. It hands over four cookies for every two
 * wheat taken. Both hooks do nothing unless they run on a ServerLevel with a Player caster, and
 * both end by calling the superclass hook.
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

import net.minecraft.core.particles.ItemParticleOption;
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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Imaginary Cocoa Spell
 * Converts wheat into cookies:
 * - 2 wheat -> 4 cookies
 * - at most 16 wheat per cast
 */
public class ImaginaryCocoaSpell extends AbstractSpell {

    /**
     * Registry id that getSpellResource reports.
     */
    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "imaginary_cocoa");

    /**
     * Caps the wheat taken in one cast, and wheat above it stays in the inventory: 20 wheat
     * converts 16 and leaves 4.
     */
    private static final int MAX_WHEAT_PER_CAST = 16;
    /**
     * The wheat consumed per craft. It is also the least wheat a cast needs to do anything.
     */
    private static final int WHEAT_PER_CRAFT = 2;
    /**
     * Cookies granted per craft of WHEAT_PER_CRAFT wheat, so each wheat used yields two cookies.
     */
    private static final int COOKIES_PER_CRAFT = 4;

    private static final int BASE_MANA_COST = 30;
    /**
     * Cast length in ticks; at 20 game ticks per second a cast takes 15 seconds.
     */
    private static final int CAST_TIME_TICKS = 300;
    /**
     * Effects in onServerCastTick run only on game ticks divisible by this value.
     */
    private static final int TICK_INTERVAL = 5;

    private final DefaultConfig defaultConfig;

    public ImaginaryCocoaSpell() {
        // A single-level spell with no per-level growth in mana or power, and a 300-second
        // cooldown, which is five minutes.
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(300.0)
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
        // The text is literal, so changing the constants above does not change what the tooltip
        // shows.
        return List.of(
                Component.literal("Converts wheat to cookies"),
                Component.literal("2 wheat → 4 cookies"),
                Component.literal("Max: 16 wheat per cast")
        );
    }

    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvents.BREWING_STAND_BREW);
    }

    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvents.PLAYER_LEVELUP);
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData magicData) {
        // Returns before the superclass call as well, so a non-server level or a non-player caster
        // skips both the effects and the inherited tick handling.
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        long time = serverLevel.getGameTime();

        // The sparkle block (every 10 ticks) and the chime (every 20 ticks) are nested inside this
        // gate. Because both are multiples of 5, none of their ticks are lost.
        if (time % TICK_INTERVAL == 0) {
            // Cocoa bean particles
            for (int i = 0; i < 3; i++) {
                // Three particles sit 120 degrees apart, and the whole ring turns 0.05 radians per
                // game tick, so it rotates as time passes.
                double angle = 2 * Math.PI * i / 3 + time * 0.05;
                // Each particle gets a fresh random radius of 0.8 to 1.2 blocks and a height of
                // 0.5 to 1.5 blocks above the feet.
                double radius = 0.8 + serverLevel.random.nextDouble() * 0.4;
                double height = 0.5 + serverLevel.random.nextDouble() * 1.0;
                double px = player.getX() + radius * Math.cos(angle);
                double py = player.getY() + height;
                double pz = player.getZ() + radius * Math.sin(angle);

                serverLevel.sendParticles(
                        new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.COCOA_BEANS)),
                        px, py, pz,
                        1, 0, 0.02, 0, 0.01
                );
            }

            // Sparkle effects
            if (time % 10 == 0) {
                for (int i = 0; i < 2; i++) {
                    double offsetX = (serverLevel.random.nextDouble() - 0.5) * 0.6;
                    double offsetY = serverLevel.random.nextDouble() * 0.8;
                    double offsetZ = (serverLevel.random.nextDouble() - 0.5) * 0.6;

                    serverLevel.sendParticles(
                            ParticleTypes.HAPPY_VILLAGER,
                            player.getX() + offsetX, player.getY() + 1.0 + offsetY, player.getZ() + offsetZ,
                            1, 0, 0.02, 0, 0.01
                    );
                }
            }

            // Magical chime
            if (time % 20 == 0) {
                serverLevel.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(),
                        SoundSource.NEUTRAL, 0.2f, 1.2f);
            }
        }

        super.onServerCastTick(level, spellLevel, entity, magicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        // Count wheat in inventory
        int wheatCount = 0;
        // Only the main inventory list and the single offhand slot are counted; armour slots are
        // never read.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(Items.WHEAT)) {
                wheatCount += stack.getCount();
            }
        }

        // Check offhand
        ItemStack offhand = player.getInventory().offhand.get(0);
        // The offhand stack is held in a variable and shrunk in place later, after the main
        // inventory has given what it can.
        if (offhand.is(Items.WHEAT)) {
            wheatCount += offhand.getCount();
        }

        // With fewer than two wheat nothing changes, and the method returns before the effects and
        // the superclass call.
        if (wheatCount < WHEAT_PER_CRAFT) {
            return;
        }

        // Calculate conversion
        int wheatToUse = Math.min(wheatCount, MAX_WHEAT_PER_CAST);
        // Integer division drops an odd wheat: 7 wheat gives wheatToUse 7, crafts 3, 12 cookies
        // and 6 wheat removed, leaving 1.
        int crafts = wheatToUse / WHEAT_PER_CRAFT;
        int cookiesToCreate = crafts * COOKIES_PER_CRAFT;
        int wheatToRemove = crafts * WHEAT_PER_CRAFT;

        // Remove wheat from inventory
        int remainingToRemove = wheatToRemove;
        // Main inventory stacks are drained in slot order, each by no more than what is still
        // owed, before the offhand is touched.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(Items.WHEAT) && !stack.isEmpty()) {
                int remove = Math.min(stack.getCount(), remainingToRemove);
                stack.shrink(remove);
                remainingToRemove -= remove;
                if (remainingToRemove <= 0) break;
            }
        }
        // Reached only when the main inventory held less than wheatToRemove; because the offhand
        // was part of the earlier count, it covers the rest.
        if (remainingToRemove > 0 && offhand.is(Items.WHEAT)) {
            int remove = Math.min(offhand.getCount(), remainingToRemove);
            offhand.shrink(remove);
        }

        // Give cookies
        ItemStack cookieStack = new ItemStack(Items.COOKIE, cookiesToCreate);
        // When add reports failure, the same stack object is spawned as an item entity half a
        // block above the caster's feet.
        boolean added = player.getInventory().add(cookieStack);
        if (!added) {
            serverLevel.addFreshEntity(new ItemEntity(serverLevel, player.getX(), player.getY() + 0.5, player.getZ(), cookieStack));
        }

        // Effects
        serverLevel.playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS, 0.5f, 1.0f);

        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                player.getX(), player.getY() + 1.0, player.getZ(),
                20, 0.5, 0.3, 0.5, 0.02);

        // Cookie sparkles
        serverLevel.sendParticles(
                new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.COOKIE)),
                player.getX(), player.getY() + 1.2, player.getZ(),
                10, 0.4, 0.2, 0.4, 0.02
        );

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * Always answers false to the AI stop-casting query.
     */
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        return false;
    }
}
