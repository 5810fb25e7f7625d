// Stand-in for the spell library's PlayerCooldowns: the ticks left on each spell's cooldown, by spell id.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.HashMap;
import java.util.Map;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.player.ClientMagicData;
import net.minecraft.server.level.ServerPlayer;

public class PlayerCooldowns {
    private record Cooldown(int total, int remaining) {
    }

    private final Map<String, Cooldown> cooldowns = new HashMap<>();

    public boolean isOnCooldown(AbstractSpell spell) {
        return cooldowns.containsKey(spell.getSpellId());
    }

    public void addCooldown(AbstractSpell spell, int ticks) {
        addCooldown(spell.getSpellId(), ticks);
    }

    /** A duration of 0 or less clears the cooldown. */
    public void addCooldown(String spellId, int ticks) {
        if (ticks > 0) cooldowns.put(spellId, new Cooldown(ticks, ticks));
        else cooldowns.remove(spellId);
    }

    /** Remaining over total, 0 when the spell is not cooling down. */
    public float getCooldownPercent(AbstractSpell spell) {
        Cooldown cooldown = cooldowns.get(spell.getSpellId());
        return cooldown == null ? 0 : (float) cooldown.remaining / cooldown.total;
    }

    public void tick() {
        cooldowns.replaceAll((id, c) -> new Cooldown(c.total, c.remaining - 1));
        cooldowns.values().removeIf(c -> c.remaining <= 0);
    }

    /** Copies these cooldowns into ClientMagicData when the player has a client here. */
    public void syncToPlayer(ServerPlayer player) {
        if (player.getClient() == null) return;
        PlayerCooldowns client = ClientMagicData.getCooldowns();
        client.cooldowns.clear();
        client.cooldowns.putAll(cooldowns);
    }
}
