// Host stand-in (not the game): plain stand-in of EntityRenderer for the mod's build and tests.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;

/** Draws one kind of entity. */
public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    protected float f_114477_; // shadow radius

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.getEntityRenderDispatcher();
    }

    public abstract ResourceLocation m_5478_(T entity);

    // draws the entity; the base draws nothing of its own
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light) {
    }

    // block light the entity is drawn with: 15 while burning, else the level's block light there
    protected int m_6086_(T entity, BlockPos pos) {
        return entity.m_6060_() ? 15 : entity.m_9236_().m_45517_(LightLayer.BLOCK, pos);
    }

    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return frustum.isVisible(entity.m_20191_());
    }

    public float getShadowRadius() {
        return f_114477_;
    }
}
