// Stand-in for Minecraft's MobEffects: the effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Each holder wraps an unregistered effect, where Minecraft's holders are references to registered
 * effects.
 */
public class MobEffects {
    public static final Holder<MobEffect> HUNGER = of("hunger");
    public static final Holder<MobEffect> POISON = of("poison");
    public static final Holder<MobEffect> FIRE_RESISTANCE = of("fire_resistance");
    public static final Holder<MobEffect> BLINDNESS = of("blindness");
    public static final Holder<MobEffect> SATURATION = of("saturation");
    public static final Holder<MobEffect> NIGHT_VISION = of("night_vision");
    public static final Holder<MobEffect> JUMP = of("jump_boost");
    public static final Holder<MobEffect> WEAKNESS = of("weakness");
    public static final Holder<MobEffect> REGENERATION = of("regeneration");
    public static final Holder<MobEffect> WITHER = of("wither");

    private static Holder<MobEffect> of(String name) {
        return Holder.direct(new MobEffect(name));
    }
}
