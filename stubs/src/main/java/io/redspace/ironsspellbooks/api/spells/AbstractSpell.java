// Stand-in for the spell library's AbstractSpell: a spell's numbers, its hooks and the server-side cast.
package io.redspace.ironsspellbooks.api.spells;

import java.util.List;
import java.util.Optional;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractSpell {
    protected int baseManaCost;
    protected int manaCostPerLevel;
    protected int baseSpellPower;
    protected int spellPowerPerLevel;
    protected int castTime;

    public abstract ResourceLocation getSpellResource();

    public abstract DefaultConfig getDefaultConfig();

    public abstract CastType getCastType();

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of();
    }

    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    /** Null: no animation. */
    public AnimationHolder getCastStartAnimation() {
        return null;
    }

    public void onClientPreCast(Level level, int spellLevel, LivingEntity entity, InteractionHand hand, MagicData playerMagicData) {
    }

    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
    }

    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
    }

    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        return false;
    }

    public String getSpellId() {
        return getSpellResource().toString();
    }

    public String getSpellName() {
        return getSpellResource().getPath();
    }

    public MutableComponent getDisplayName(Player player) {
        return Component.translatable("spell." + getSpellResource().getNamespace() + "." + getSpellName());
    }

    public ResourceLocation getSpellIconResource() {
        return ResourceLocation.fromNamespaceAndPath(getSpellResource().getNamespace(), "textures/gui/spell_icons/" + getSpellName() + ".png");
    }

    public SchoolType getSchoolType() {
        return SchoolRegistry.getSchool(getDefaultConfig().schoolResource);
    }

    public int getManaCost(int level) {
        return baseManaCost + manaCostPerLevel * (level - 1);
    }

    /** In ticks. */
    public int getSpellCooldown() {
        // Read straight from the default config, whereas the library reads the cooldown from its
        // server spell config, which can be changed from the default.
        return (int) (getDefaultConfig().cooldownInSeconds * 20);
    }

    public int getCastTime(int level) {
        return getCastType() == CastType.LONG || getCastType() == CastType.CONTINUOUS ? castTime : 0;
    }

    /**
     * Server side only. Refused with an action bar message while this spell cools down, while
     * another cast runs, or when mana is short; otherwise the player's MagicData runs the cast.
     */
    public void attemptInitiateCast(ItemStack stack, int spellLevel, Level level, Player player, CastSource source,
                                    boolean triggerCooldown, String castingEquipmentSlot) {
        // The stack and castingEquipmentSlot are unused, and only cooldown, a running cast and
        // mana are checked; the library also weighs the cast source and the spell's pre-cast
        // conditions before a cast starts.
        if (level.isClientSide()) return;
        MagicData magicData = MagicData.getPlayerMagicData(player);
        String error = magicData.getPlayerCooldowns().isOnCooldown(this) ? "cooldown"
                : magicData.isCasting() ? "casting"
                : magicData.getMana() < getManaCost(spellLevel) ? "mana" : null;
        if (error != null) {
            player.displayClientMessage(Component.translatable("ui.irons_spellbooks.cast_error_" + error, getDisplayName(player)), true);
            return;
        }
        magicData.initiateCast(player, this, spellLevel, source, triggerCooldown);
    }
}
