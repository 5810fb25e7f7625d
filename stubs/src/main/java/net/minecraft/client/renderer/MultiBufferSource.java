// Stand-in for Minecraft's MultiBufferSource: only passed to renderers, which draw nothing here.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
