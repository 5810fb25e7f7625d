// Stand-in for Minecraft's MobEffect: a named effect; the stand-in applies no effect of its own.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    public String getDescriptionId() {
        return "effect.minecraft." + name;
    }

    @Override
    public String toString() {
        return name;
    }
}
