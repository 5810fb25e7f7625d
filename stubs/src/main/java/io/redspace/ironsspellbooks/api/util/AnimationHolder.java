// Stand-in for the spell library's AnimationHolder: a named caster animation; the stand-in plays none.
package io.redspace.ironsspellbooks.api.util;

public record AnimationHolder(String name) {
}
