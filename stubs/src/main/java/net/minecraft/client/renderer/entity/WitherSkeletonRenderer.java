// Host stand-in (not the game): plain stand-in of WitherSkeletonRenderer for the mod's build and tests.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

/** Draws a wither skeleton. */
public class WitherSkeletonRenderer extends MobRenderer<AbstractSkeleton, SkeletonModel<AbstractSkeleton>> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("wither_skeleton"), "main");
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/skeleton/wither_skeleton.png");

    public WitherSkeletonRenderer(EntityRendererProvider.Context context) {
        super(context, new SkeletonModel<>(context.m_174023_(LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(AbstractSkeleton entity) {
        return TEXTURE;
    }
}
