/*
 * Declares one spell DeferredRegister and thirteen DeferredHolder fields, one for each spell,
 * taken from the fire and nature spell packages. Each register call stores a constructor
 * reference, so a spell object is built when the registry is filled, not when this class loads.
 * The holders are typed to the concrete spell class, so callers reach subclass members without a
 * cast, and they resolve to the registered instance only after registration has run.
 */
package com.belnolin.init;

import com.belnolin.spells.fire.VollzanbelSpell;
import com.belnolin.spells.fire.WarmHandsSpell;
import com.belnolin.spells.nature.BlessingOfAbundanceSpell;
import com.belnolin.spells.nature.BlockDegradationSpell;
import com.belnolin.spells.nature.CopperPurificationSpell;
import com.belnolin.spells.nature.CozyCampfireSpell;
import com.belnolin.spells.nature.FindLostItemsSpell;
import com.belnolin.spells.nature.FlowerFieldSpell;
import com.belnolin.spells.nature.ImaginaryCocoaSpell;
import com.belnolin.spells.nature.PurifyRotSpell;
import com.belnolin.spells.nature.SuspiciousPotionSpell;
import com.belnolin.spells.nature.UpperTrimSpell;
import com.belnolin.spells.nature.WebCleanupSpell;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers this mod's spells in the Iron's Spellbooks spell registry under the "belnolin"
 * namespace. These entries exist only after SPELLS has been registered to the mod event bus.
 */
public class ModSpells {

    /**
     * Each string below becomes the spell id "belnolin:<name>". Changing a string changes that
     * spell's id.
     */
    public static final DeferredRegister<AbstractSpell> SPELLS = 
            DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "belnolin");

    /**
     * Registry paths must stay lowercase, since ResourceLocation allows only characters such as
     * a-z, 0-9, '_', '-', '.' and '/'; registering the same name twice on this register throws.
     */
    public static final DeferredHolder<AbstractSpell, FlowerFieldSpell> FLOWER_FIELD = 
            SPELLS.register("flower_field", FlowerFieldSpell::new);

    public static final DeferredHolder<AbstractSpell, SuspiciousPotionSpell> SUSPICIOUS_POTION = 
            SPELLS.register("suspicious_potion", SuspiciousPotionSpell::new);

    public static final DeferredHolder<AbstractSpell, CopperPurificationSpell> COPPER_PURIFICATION = 
            SPELLS.register("copper_purification", CopperPurificationSpell::new);

    public static final DeferredHolder<AbstractSpell, WebCleanupSpell> WEB_CLEANUP = 
            SPELLS.register("web_cleanup", WebCleanupSpell::new);

    public static final DeferredHolder<AbstractSpell, FindLostItemsSpell> FIND_LOST_ITEMS = 
            SPELLS.register("find_lost_items", FindLostItemsSpell::new);

    public static final DeferredHolder<AbstractSpell, CozyCampfireSpell> COZY_CAMPFIRE = 
            SPELLS.register("cozy_campfire", CozyCampfireSpell::new);

    public static final DeferredHolder<AbstractSpell, VollzanbelSpell> VOLLZANBEL = 
            SPELLS.register("vollzanbel", VollzanbelSpell::new);

    /**
     * This entry and vollzanbel come from the fire package; each other entry comes from the nature
     * package.
     */
    public static final DeferredHolder<AbstractSpell, WarmHandsSpell> WARM_HANDS = 
            SPELLS.register("warm_hands", WarmHandsSpell::new);

    public static final DeferredHolder<AbstractSpell, PurifyRotSpell> PURIFY_ROT = 
            SPELLS.register("purify_rot", PurifyRotSpell::new);

    public static final DeferredHolder<AbstractSpell, ImaginaryCocoaSpell> IMAGINARY_COCOA = 
            SPELLS.register("imaginary_cocoa", ImaginaryCocoaSpell::new);

    public static final DeferredHolder<AbstractSpell, UpperTrimSpell> UPPER_TRIM = 
            SPELLS.register("upper_trim", UpperTrimSpell::new);

    public static final DeferredHolder<AbstractSpell, BlessingOfAbundanceSpell> BLESSING_OF_ABUNDANCE = 
            SPELLS.register("blessing_of_abundance", BlessingOfAbundanceSpell::new);

    public static final DeferredHolder<AbstractSpell, BlockDegradationSpell> BLOCK_DEGRADATION = 
            SPELLS.register("block_degradation", BlockDegradationSpell::new);
}
