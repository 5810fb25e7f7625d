// Stand-in for the spell library's SpellAnimations: the animations the mod names.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.util.AnimationHolder;

public class SpellAnimations {
    public static final AnimationHolder ANIMATION_LONG_CAST = new AnimationHolder("long_cast");
}
