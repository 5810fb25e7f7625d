// Stand-in for the spell library's SpellRegistry: spells by id, and the none spell.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SpellRegistry {
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "spells"));

    private static final AbstractSpell NONE = new NoneSpell();

    /** The registered spell, or null for an unknown id. */
    public static AbstractSpell getSpell(ResourceLocation id) {
        return Registry.of(SPELL_REGISTRY_KEY).get(id);
    }

    public static AbstractSpell none() {
        return NONE;
    }

    /** The empty spell, irons_spellbooks:none; it has no school and casts nothing. */
    private static class NoneSpell extends AbstractSpell {
        private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "none");
        private final DefaultConfig config = new DefaultConfig().setMaxLevel(0).build();

        @Override
        public ResourceLocation getSpellResource() {
            return ID;
        }

        @Override
        public DefaultConfig getDefaultConfig() {
            return config;
        }

        @Override
        public CastType getCastType() {
            return CastType.NONE;
        }
    }
}
