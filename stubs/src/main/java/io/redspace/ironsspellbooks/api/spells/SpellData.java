// Stand-in for the spell library's SpellData: a spell at a level, compared by value.
package io.redspace.ironsspellbooks.api.spells;

import java.util.Objects;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

public class SpellData {
    public static final SpellData EMPTY = new SpellData(SpellRegistry.none(), 0);

    private final AbstractSpell spell;
    private final int level;

    /** A null spell (an unknown id) stands as the none spell. */
    public SpellData(AbstractSpell spell, int level) {
        this.spell = spell == null ? SpellRegistry.none() : spell;
        this.level = level;
    }

    public AbstractSpell getSpell() {
        return spell;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpellData other && spell.equals(other.spell) && level == other.level;
    }

    @Override
    public String toString() {
        return spell.getSpellId() + " level " + level;
    }

    @Override
    public int hashCode() {
        return Objects.hash(spell, level);
    }
}
