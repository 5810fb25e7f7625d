// Stand-in for the spell library's ISpellContainer: the spells an item stack holds.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.registries.ComponentRegistry;
import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    SpellData getSpellAtIndex(int index);

    /** The stack's container, or null when it holds none. */
    static ISpellContainer get(ItemStack stack) {
        return stack.get(ComponentRegistry.SPELL_CONTAINER.get());
    }

    /** A scroll's container: one spell at one level. */
    record Single(SpellData spell) implements ISpellContainer {
        @Override
        public SpellData getSpellAtIndex(int index) {
            return index == 0 ? spell : SpellData.EMPTY;
        }
    }
}
