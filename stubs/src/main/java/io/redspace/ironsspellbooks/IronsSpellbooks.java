// Stand-in for the spell library's mod class: registers the library's entries and its player tick.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.player.ClientMagicData;
import io.redspace.ironsspellbooks.registries.ComponentRegistry;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class IronsSpellbooks {
    private static boolean initialized;

    /** Called by the loader before any mod loads; a second call does nothing. */
    public static void init() {
        if (initialized) return;
        initialized = true;
        // Only the none spell, the max mana attribute, two items and the spell container component
        // are registered here, directly in this call, while the library itself registers its many
        // spells, items and attributes through deferred registers while mods load.
        Registry.of(SpellRegistry.SPELL_REGISTRY_KEY).register(SpellRegistry.none().getSpellResource(), SpellRegistry.none());
        Registry.of(Registries.ATTRIBUTE).register(AttributeRegistry.MAX_MANA.getId(),
                new Attribute("attribute.irons_spellbooks.max_mana", 100));
        BuiltInRegistries.ITEM.register(ItemRegistry.ARCANE_ESSENCE.getId(), new Item(new Item.Properties()));
        BuiltInRegistries.ITEM.register(ItemRegistry.SCROLL.getId(), new Scroll());
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ComponentRegistry.SPELL_CONTAINER.getId(),
                DataComponentType.<ISpellContainer>builder().build());
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, IronsSpellbooks::onPlayerTick);
    }

    /** Server players' magic moves on; the client's own player counts down its cooldown copy. */
    private static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player instanceof ServerPlayer) MagicData.getPlayerMagicData(player).tick(player);
        else if (player == Minecraft.getInstance().player) ClientMagicData.getCooldowns().tick();
    }
}
