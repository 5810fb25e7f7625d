// Stand-in for the spell library's MagicData: an entity's mana, spell cooldowns and running cast.
package io.redspace.ironsspellbooks.api.magic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerCooldowns;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class MagicData {
    /** By entity UUID, so a respawned or rejoined player keeps its data. */
    private static final Map<UUID, MagicData> BY_ENTITY = new HashMap<>();

    private float mana;
    private final PlayerCooldowns cooldowns = new PlayerCooldowns();
    private AbstractSpell castingSpell;
    private int castingLevel;
    private int castTick;
    private CastSource castSource;
    private boolean castTriggersCooldown;

    private MagicData(float mana) {
        this.mana = mana;
    }

    /** Made on first use with full mana. */
    public static MagicData getPlayerMagicData(LivingEntity entity) {
        return BY_ENTITY.computeIfAbsent(entity.getUUID(), id -> new MagicData(maxMana(entity)));
    }

    private static float maxMana(LivingEntity entity) {
        return (float) entity.getAttributeValue(AttributeRegistry.MAX_MANA);
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = mana;
    }

    public PlayerCooldowns getPlayerCooldowns() {
        return cooldowns;
    }

    public boolean isCasting() {
        return castingSpell != null;
    }

    /** Starts a cast that passed its checks. An instant one completes at once; the others advance in tick. */
    public void initiateCast(LivingEntity entity, AbstractSpell spell, int level, CastSource source, boolean triggerCooldown) {
        castingSpell = spell;
        castingLevel = level;
        castTick = 0;
        castSource = source;
        castTriggersCooldown = triggerCooldown;
        if (spell.getCastType() == CastType.INSTANT) completeCast(entity);
    }

    /** One server tick: cooldowns run down, mana regenerates by a 400th of the max, the cast moves on. */
    public void tick(LivingEntity entity) {
        cooldowns.tick();
        float max = maxMana(entity);
        if (mana < max) mana = Math.min(max, mana + max / 400);
        if (castingSpell == null) return;

        int cost = castingSpell.getManaCost(castingLevel);
        if (castingSpell.getCastType() == CastType.CONTINUOUS && castTick % 20 == 0) {
            // A continuous cast pays once a second and stops when it can no longer pay.
            if (mana < cost) {
                completeCast(entity);
                return;
            }
            mana -= cost;
        }
        castingSpell.onServerCastTick(entity.level(), castingLevel, entity, this);
        if (++castTick >= castingSpell.getCastTime(castingLevel)) completeCast(entity);
    }

    /** Instant and long casts fire and pay here; then the cooldown starts and reaches the client. */
    private void completeCast(LivingEntity entity) {
        AbstractSpell spell = castingSpell;
        castingSpell = null;
        if (spell.getCastType() != CastType.CONTINUOUS) {
            spell.onCast(entity.level(), castingLevel, entity, castSource, this);
            mana = Math.max(0, mana - spell.getManaCost(castingLevel));
        }
        if (castTriggersCooldown) {
            cooldowns.addCooldown(spell, spell.getSpellCooldown());
            if (entity instanceof ServerPlayer player) cooldowns.syncToPlayer(player);
        }
    }
}
