// Stand-in for Minecraft's SoundEvents: the sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Unlike Minecraft, which registers each sound in the sound event registry, these constants are
 * plain values held by no registry.
 */
public class SoundEvents {
    public static final SoundEvent BELL_RESONATE = SoundEvent.of("block.bell.resonate");
    public static final SoundEvent BONE_MEAL_USE = SoundEvent.of("item.bone_meal.use");
    public static final SoundEvent BREWING_STAND_BREW = SoundEvent.of("block.brewing_stand.brew");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = SoundEvent.of("block.enchantment_table.use");
    public static final SoundEvent FIRECHARGE_USE = SoundEvent.of("item.firecharge.use");
    public static final SoundEvent FIRE_AMBIENT = SoundEvent.of("block.fire.ambient");
    public static final SoundEvent FIRE_EXTINGUISH = SoundEvent.of("block.fire.extinguish");
    public static final SoundEvent FLINTANDSTEEL_USE = SoundEvent.of("item.flintandsteel.use");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = SoundEvent.of("entity.lightning_bolt.thunder");
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(SoundEvent.of("block.note_block.chime"));
    public static final SoundEvent PLAYER_LEVELUP = SoundEvent.of("entity.player.levelup");
    public static final SoundEvent SHEEP_SHEAR = SoundEvent.of("entity.sheep.shear");
}
