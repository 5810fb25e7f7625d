// Stand-in for the spell library's AttributeRegistry: the max mana attribute.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.neoforge.registries.DeferredHolder;

public class AttributeRegistry {
    /**
     * Only a reference here; IronsSpellbooks.init registers the attribute.
     */
    public static final DeferredHolder<Attribute, Attribute> MAX_MANA =
            DeferredHolder.create(Registries.ATTRIBUTE, ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "max_mana"));
}
