// Stand-in for the spell library's Scroll: an item holding one spell at one level.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.registries.ComponentRegistry;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Scroll extends Item {
    public Scroll() {
        super(new Item.Properties().stacksTo(1));
    }

    /** A scroll stack holding the spell at this level. */
    public static ItemStack create(AbstractSpell spell, int level) {
        ItemStack stack = new ItemStack(ItemRegistry.SCROLL.get());
        stack.set(ComponentRegistry.SPELL_CONTAINER.get(), new ISpellContainer.Single(new SpellData(spell, level)));
        return stack;
    }
}
