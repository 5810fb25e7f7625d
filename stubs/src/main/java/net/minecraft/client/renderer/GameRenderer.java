// Stand-in for Minecraft's GameRenderer: there are no shaders, so the shader getter gives nothing.
package net.minecraft.client.renderer;

public class GameRenderer {
    public static Object getPositionTexShader() {
        return null;
    }
}
