/*
 * Client renderer for entities that must not be drawn: m_7392_ does nothing and m_5478_ returns
 * null, so any entity of type T stays invisible. Only the renderer context is needed to build it.
 */
package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NullRenderer<T extends Entity> extends EntityRenderer<T> {
	public NullRenderer(EntityRendererProvider.Context context) {
		super(context);
	}
	
	public ResourceLocation m_5478_(T entity) {
		return null;
	}
	
	@Override
	public void m_7392_(Entity entity, float entityYaw, float partialTicks, PoseStack posestack, MultiBufferSource buffer, int packedLight) {}
}
