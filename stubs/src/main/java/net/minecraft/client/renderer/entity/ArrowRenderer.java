// Host stand-in (not the game): plain stand-in of ArrowRenderer for the mod's build and tests.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.projectile.AbstractArrow;
import org.joml.Matrix4f;

/** Draws an arrow: the stand-in gives it one textured quad along its shaft. */
public abstract class ArrowRenderer<T extends AbstractArrow> extends EntityRenderer<T> {
    public ArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light) {
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(m_5478_(entity)));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        float[][] corners = {{-0.5f, -0.1f, 0, 0}, {0.5f, -0.1f, 1, 0}, {0.5f, 0.1f, 1, 1}, {-0.5f, 0.1f, 0, 1}};
        for (float[] c : corners) {
            consumer.m_252986_(pose, c[0], c[1], 0).m_6122_(255, 255, 255, 255).m_7421_(c[2], c[3])
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(light).normal(0, 1, 0).m_5752_();
        }
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffers, light);
    }
}
