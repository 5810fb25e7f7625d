/*
 * Supplies the campfire projectile with a renderer whose render method is empty, leaving the
 * projectile invisible while it exists in the world.
 */
package com.belnolin.client.renderer;

import com.belnolin.entity.spells.cozy_campfire.CampfireProjectile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class CampfireProjectileRenderer extends EntityRenderer<CampfireProjectile> {

    public CampfireProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Skipping super.render means no name tag or other default drawing happens either.
     */
    @Override
    public void render(CampfireProjectile entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Empty - no rendering
    }

    @Override
    public ResourceLocation getTextureLocation(CampfireProjectile entity) {
        // Returns null because the empty render never asks for a texture.
        return null;
    }
}
