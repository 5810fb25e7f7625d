/*
 * Declares five settings on one shared ModConfigSpec builder and freezes them into SPEC. Two
 * switches decide what a death takes away: spells, and either all bonus mana or only the progress
 * toward the next day. A switch and a per-day amount control bonus max mana, and one more value is
 * an inactivity limit in minutes. Each field is a live handle whose get() returns the value
 * currently loaded from the config file.
 */
package com.belnolin.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Mod configuration using NeoForge's ModConfigSpec system.
 */
public class ModConfig {
    /**
     * Every define call in the static block is recorded on this builder in order, so the builder
     * has to exist before that block runs.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue LOSE_SPELLS_ON_DEATH;
    public static final ModConfigSpec.BooleanValue MANA_GROWTH_ENABLED;
    public static final ModConfigSpec.DoubleValue MANA_PER_DAY;
    public static final ModConfigSpec.IntValue AFK_THRESHOLD_MINUTES;
    public static final ModConfigSpec.BooleanValue RESET_MANA_ON_DEATH;

    public static final ModConfigSpec SPEC;

    static {
        LOSE_SPELLS_ON_DEATH = BUILDER
                .comment("Should players lose their spells on death even in non-hardcore mode?")
                .comment("true = lose spells on any death (hardcore-like)")
                .comment("false = only lose spells on hardcore death (vanilla behavior)")
                .define("loseSpellsOnDeath", false);

        MANA_GROWTH_ENABLED = BUILDER
                .comment("Enable mana growth based on time survived")
                .comment("Players gain bonus max mana for each day survived without dying")
                .define("manaGrowthEnabled", true);

        // The default is 5.0, and values are allowed from 0.1 up to 100.0.
        MANA_PER_DAY = BUILDER
                .comment("How much bonus max mana players get per day survived")
                .defineInRange("manaPerDay", 5.0, 0.1, 100.0);

        // This is given in minutes, so the default of 5 means 5 × 60 × 20 = 6000 game ticks at 20
        // ticks per second.
        AFK_THRESHOLD_MINUTES = BUILDER
                .comment("How many minutes of inactivity before mana growth stops")
                .comment("Prevents AFK farming of mana")
                .defineInRange("afkThresholdMinutes", 5, 1, 60);

        RESET_MANA_ON_DEATH = BUILDER
                .comment("Reset all mana growth progress on death")
                .comment("true = lose all bonus mana on death (hardcore-like)")
                .comment("false = keep bonus mana, only reset progress to next day")
                .define("resetManaOnDeath", false);

        // build() must come after every define, because an entry added to BUILDER later would not
        // be part of SPEC.
        SPEC = BUILDER.build();
    }
}
