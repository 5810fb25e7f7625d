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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;

/**
 * Web Cleanup Spell
 * Removes the cobwebs around the caster and gives one string per web.
 * The string goes into the caster's inventory, or at their feet if it is full.
 */
public class WebCleanupSpell extends AbstractSpell {

    private static final ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("belnolin", "web_cleanup");

    /**
     * Radius of a sphere around the caster's feet.
     */
    private static final int RADIUS = 8;
    /**
     * One string per web, so a full cast yields exactly one stack of string.
     */
    private static final int MAX_WEBS_PER_CAST = 64;

    private static final int BASE_MANA_COST = 30;
    /**
     * 40 ticks is 2 seconds at 20 ticks per second.
     */
    private static final int CAST_TIME_TICKS = 40;

    private final DefaultConfig defaultConfig;

    public WebCleanupSpell() {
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
        return CastType.LONG;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.literal("Radius: " + RADIUS + " blocks"),
                Component.literal("Clears cobwebs, keeps the string"),
                Component.literal("Max: " + MAX_WEBS_PER_CAST + " webs per cast")
        );
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvents.SHEEP_SHEAR);
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvents.SHEEP_SHEAR);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        int webs = BlockScan.sphere(serverLevel, player.blockPosition(), RADIUS, MAX_WEBS_PER_CAST, (pos, state) -> {
            if (!state.is(Blocks.COBWEB)) return false;

            serverLevel.removeBlock(pos, false);
            // PARTICLES_DESTROY_BLOCK plays the break particles and sound for the removed web.
            serverLevel.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));
            return true;
        });

        if (webs > 0) {
            // The cap keeps the string within one stack. A false result means the inventory could
            // not take all of it, and what remains is dropped at the player's position.
            ItemStack string = new ItemStack(Items.STRING, webs);
            boolean added = player.getInventory().add(string);
            if (!added) {
                serverLevel.addFreshEntity(new ItemEntity(serverLevel, player.getX(), player.getY() + 0.5, player.getZ(), string));
            }

            // Effects
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.SHEEP_SHEAR,
                    SoundSource.PLAYERS, 0.8f, 1.2f);

            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    10, 0.5, 0.3, 0.5, 0.02);
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    @Override
    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        return false;
    }
}
