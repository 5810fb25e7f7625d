// Stand-in for Minecraft's ParticleOptions: only the type; the stand-in draws no particles.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
