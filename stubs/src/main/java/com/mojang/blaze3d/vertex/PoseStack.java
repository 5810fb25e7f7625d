// Stand-in for Minecraft's PoseStack: only passed to renderers, which draw nothing here.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
