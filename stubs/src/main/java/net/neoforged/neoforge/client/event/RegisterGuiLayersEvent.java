// Stand-in for NeoForge's RegisterGuiLayersEvent: collects the HUD layers in the order they are drawn.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<ResourceLocation> order = new ArrayList<>();
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    /** Draws the layer straight after other, or last when other is not registered here. */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int index = order.indexOf(other);
        order.add(index < 0 ? order.size() : index + 1, id);
        layers.put(id, layer);
    }

    /** The layers in drawing order, bottom first. */
    public Map<ResourceLocation, LayeredDraw.Layer> getLayers() {
        Map<ResourceLocation, LayeredDraw.Layer> ordered = new LinkedHashMap<>();
        for (ResourceLocation id : order) {
            ordered.put(id, layers.get(id));
        }
        return ordered;
    }
}
