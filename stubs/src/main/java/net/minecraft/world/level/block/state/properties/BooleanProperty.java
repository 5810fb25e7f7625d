// Stand-in for Minecraft's BooleanProperty: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name, boolean defaultValue) {
        super(name, defaultValue);
    }
}
