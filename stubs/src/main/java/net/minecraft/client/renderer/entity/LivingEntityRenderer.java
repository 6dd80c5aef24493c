// Host stand-in (not the game): plain stand-in of LivingEntityRenderer for the mod's build and tests.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

/** Draws a living entity with its model and then its layers. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    public List<RenderLayer<T, M>> getLayers() {
        return layers;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light) {
        poseStack.m_85836_();
        m_7546_(entity, poseStack, partialTicks);
        // The stub passes zero limb swing, head yaw and pitch, and skips the game's flip, scale
        // and rotation setup before the model is drawn.
        model.m_6973_(entity, 0.0F, 0.0F, entity.f_19797_ + partialTicks, 0.0F, 0.0F);
        int overlay = m_115338_(entity, m_6931_(entity, partialTicks));
        model.m_7695_(poseStack, buffers.m_6299_(new RenderType("entity", m_5478_(entity), false)), light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, buffers, light, entity, 0.0F, 0.0F, partialTicks, entity.f_19797_ + partialTicks, 0.0F, 0.0F);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffers, light);
    }

    // scale and other pose changes before the model is drawn
    protected void m_7546_(T entity, PoseStack poseStack, float partialTicks) {
    }

    // white flash progress 0..1
    protected float m_6931_(T entity, float partialTicks) {
        return 0.0F;
    }

    // degrees the body tips over while dying
    protected float m_6441_(T entity) {
        return 90.0F;
    }

    public static int m_115338_(LivingEntity entity, float whiteOverlay) {
        // Only hurt time sets the red tint here; the game also tints while the entity is dying.
        return OverlayTexture.m_118093_(OverlayTexture.m_118088_(whiteOverlay), OverlayTexture.m_118096_(entity.f_20916_ > 0));
    }
}
