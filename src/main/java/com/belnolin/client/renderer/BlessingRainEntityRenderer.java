/*
 * Gives the blessing rain entity a renderer that draws nothing, so the entity itself never appears
 * on screen.
 */
package com.belnolin.client.renderer;

import com.belnolin.entity.spells.blessing_of_abundance.BlessingRainEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class BlessingRainEntityRenderer extends EntityRenderer<BlessingRainEntity> {

    public BlessingRainEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Without a call to super.render, not even a name tag is drawn.
     */
    @Override
    public void render(BlessingRainEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Empty - no rendering
    }

    @Override
    public ResourceLocation getTextureLocation(BlessingRainEntity entity) {
        // No texture is returned, since render never uses one.
        return null;
    }
}
