package com.belnolin.client;

/**
 * Translation keys for the mod's controls category and its four key mappings, resolved through
 * language files when the controls screen shows them.
 */
public class ModKeyMappings {
    public static final String CATEGORY = "key.categories.belnolin";
    public static final String LEARN_SCROLL = "key.belnolin.learn_scroll";
    public static final String OPEN_MIND_CODEX = "key.belnolin.open_mind_codex";
    public static final String OPEN_MIND_WHEEL = "key.belnolin.open_mind_wheel";
    public static final String CAST_MIND_SPELL = "key.belnolin.cast_mind_spell";
}
