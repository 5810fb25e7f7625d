// Stand-in for NeoForge's mod loader: finds the mods on the class path, constructs them and runs registration.
package net.neoforged.fml;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.ScanResult;
import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    private static boolean loaded;
    private static IEventBus modBus;
    /** What the client registration events collected, for the game to use. */
    public static final RegisterKeyMappingsEvent KEY_MAPPINGS = new RegisterKeyMappingsEvent();
    public static final RegisterGuiLayersEvent GUI_LAYERS = new RegisterGuiLayersEvent();
    public static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();

    /** Loads every mod once per process, as a client does (both sides run here). */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        Items.AIR.asItem();
        IronsSpellbooks.init();
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        try (ScanResult scan = new ClassGraph().enableClassInfo().enableAnnotationInfo()
                .rejectPackages("net.minecraft", "net.neoforged", "io.redspace", "com.mojang", "io.netty", "com.google", "org", "io.github", "net.jodah")
                .scan()) {
            for (ClassInfo info : scan.getClassesWithAnnotation(Mod.class)) {
                Class<?> modClass = info.loadClass();
                ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
                // Only a constructor taking exactly (IEventBus, ModContainer) is looked up, and
                // every mod shares one bus; NeoForge gives each mod its own bus and accepts other
                // constructor parameter lists.
                modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
            for (ClassInfo info : scan.getClassesWithAnnotation(EventBusSubscriber.class)) {
                Class<?> subscriber = info.loadClass();
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                if (!Arrays.asList(annotation.value()).contains(Dist.CLIENT)) continue;
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A mod failed to construct", e);
        }
        // Registration events fire only for these seven registries, in this order, whereas
        // NeoForge posts one for every registry.
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.DATA_COMPONENT_TYPE,
                Registries.ENTITY_TYPE, NeoForgeRegistries.ATTACHMENT_TYPES.key(), Registries.ATTRIBUTE,
                SpellRegistry.SPELL_REGISTRY_KEY)) {
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(KEY_MAPPINGS);
        modBus.post(GUI_LAYERS);
        modBus.post(RENDERERS);
        modBus.post(new RegisterColorHandlersEvent.Item());
    }
}
