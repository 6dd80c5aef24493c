// Host stand-in (not the game): plain stand-in of EnergySwirlLayer for the mod's build and tests.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PowerableMob;

/** A scrolling swirl texture drawn over a powered mob. */
public abstract class EnergySwirlLayer<T extends Entity & PowerableMob, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public EnergySwirlLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    // texture scroll for the given time in ticks
    protected abstract float m_7631_(float ticks);

    protected abstract ResourceLocation m_7029_();

    protected abstract EntityModel<T> m_7193_();

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!entity.m_7090_()) return;
        EntityModel<T> model = m_7193_();
        model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        RenderType type = new RenderType("energy_swirl@" + m_7631_(ageInTicks), m_7029_(), false);
        model.m_7695_(poseStack, buffers.m_6299_(type), light, OverlayTexture.f_118083_, 0.5F, 0.5F, 0.5F, 1.0F);
    }
}
