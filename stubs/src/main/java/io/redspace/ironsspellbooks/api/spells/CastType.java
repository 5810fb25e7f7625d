// Stand-in for the spell library's CastType: how a cast runs over time.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType {
    NONE, INSTANT, LONG, CONTINUOUS
}
