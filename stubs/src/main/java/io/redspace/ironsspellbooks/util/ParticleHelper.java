// Stand-in for the spell library's ParticleHelper: the library's particles the mod names.
package io.redspace.ironsspellbooks.util;

import net.minecraft.core.particles.SimpleParticleType;

public class ParticleHelper {
    public static final SimpleParticleType FIREFLY = new SimpleParticleType();
    public static final SimpleParticleType CLEANSE_PARTICLE = new SimpleParticleType();
    public static final SimpleParticleType EMBERS = new SimpleParticleType();
}
