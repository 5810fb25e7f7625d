// Stand-in for the spell library's AttributeRegistry: the max mana attribute.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.neoforge.registries.DeferredHolder;

public class AttributeRegistry {
    public static final ResourceKey<Registry<Attribute>> ATTRIBUTE_REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("attribute"));

    public static final DeferredHolder<Attribute, Attribute> MAX_MANA =
            DeferredHolder.create(ATTRIBUTE_REGISTRY_KEY, ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "max_mana"));
}
