/*
 * Checks, after Play.start, what loading registered under the belnolin namespace. That covers 13
 * spells, the tome item, the charge data component, two entity types, two attachments, seven
 * network payloads, four key mappings in order, the HUD layer, the entity renderers and the tome's
 * tint. One test covers all of it, so any single missing registration fails the whole test.
 */
package com.belnolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnolin.attachment.ModAttachments;
import com.belnolin.entity.ModEntities;
import com.belnolin.item.ModDataComponents;
import com.belnolin.item.TomeOfMindItem;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    /**
     * Builds ids in the belnolin namespace for the registry lookups below.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("belnolin", path);
    }

    @Test
    void loadingRegistersTheModsContentPayloadsKeysHudRenderersAndTint() {
        Play.start();
        // Counts only spells in the belnolin namespace, leaving out the spell library's own
        // spells. Adding or removing a spell of this mod changes the 13.
        assertEquals(13, Registry.of(SpellRegistry.SPELL_REGISTRY_KEY).entries().keySet().stream()
                .filter(spell -> spell.getNamespace().equals("belnolin")).count());
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("tome_of_mind")));
        assertEquals(id("charge"), BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(ModDataComponents.CHARGE.get()));
        assertEquals(id("campfire_projectile"), BuiltInRegistries.ENTITY_TYPE.getKey(ModEntities.CAMPFIRE_PROJECTILE.get()));
        assertEquals(id("blessing_rain"), BuiltInRegistries.ENTITY_TYPE.getKey(ModEntities.BLESSING_RAIN.get()));
        assertEquals(id("mind_codex_data"), NeoForgeRegistries.ATTACHMENT_TYPES.getKey(ModAttachments.MIND_CODEX_DATA.get()));
        assertEquals(id("mana_data"), NeoForgeRegistries.ATTACHMENT_TYPES.getKey(ModAttachments.MANA_DATA.get()));
        for (String payload : List.of("learn_scroll", "update_wheel_slot", "cast_mind_spell", "forget_spell",
                "sync_mind_data", "mana_data", "sync_cooldown")) {
            assertTrue(PayloadRegistrar.PAYLOADS.containsKey(id(payload)), payload);
        }
        // List equality also checks the order of the keys: learn, codex, wheel, cast.
        assertEquals(List.of("key.belnolin.learn_scroll", "key.belnolin.open_mind_codex", "key.belnolin.open_mind_wheel",
                "key.belnolin.cast_mind_spell"), ModLoader.KEY_MAPPINGS.getMappings().stream().map(KeyMapping::getName).toList());
        assertTrue(ModLoader.GUI_LAYERS.getLayers().containsKey(id("selected_spell_hud")));
        assertTrue(ModLoader.RENDERERS.getRenderers().keySet().containsAll(
                List.of(ModEntities.CAMPFIRE_PROJECTILE.get(), ModEntities.BLESSING_RAIN.get())));
        ItemStack tome = TomeOfMindItem.createTomeOfMind();
        // A new tome is tinted 0xFF4A90D9, and setting the CHARGE component to 1000 switches the
        // tint to 0xFFFFD700.
        assertEquals(0xFF4A90D9, RegisterColorHandlersEvent.Item.colourOf(tome));
        tome.set(ModDataComponents.CHARGE, 1000);
        assertEquals(0xFFFFD700, RegisterColorHandlersEvent.Item.colourOf(tome));
    }
}
