// Stand-in for the spell library's ClientMagicData: the client's copy of its player's spell cooldowns.
package io.redspace.ironsspellbooks.player;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerCooldowns;

public class ClientMagicData {
    private static final PlayerCooldowns COOLDOWNS = new PlayerCooldowns();

    public static PlayerCooldowns getCooldowns() {
        return COOLDOWNS;
    }

    public static float getCooldownPercent(AbstractSpell spell) {
        return COOLDOWNS.getCooldownPercent(spell);
    }
}
