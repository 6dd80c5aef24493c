/*
 * Renders a blaze-shaped mob at double size with its own texture. While m_6084_ is true, it then
 * draws a half-transparent crown on top. The crown pass calls m_7546_ again, so it takes the same
 * doubling.
 */
package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.BlazeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BlazeKingNucleusRenderer extends MobRenderer<Blaze, BlazeModel<Blaze>> {
	/**
	 * This crown model is built from Crown.LAYER_LOCATION and is drawn only after the body.
	 */
	private final Crown<BlazeKingNucleus> crownModel;
	private static final ResourceLocation BLAZE_LOCATION = new ResourceLocation("apocalypse_tnt:textures/entity/blaze_king_nucleus.png");

	public BlazeKingNucleusRenderer(EntityRendererProvider.Context context) {
		super(context, new BlazeModel<>(context.m_174023_(ModelLayers.f_171270_)), 0.5F);
		this.crownModel = new Crown<>(context.m_174023_(Crown.LAYER_LOCATION));
	}

	/**
	 * Allows the render to do state modifications necessary before the model is rendered.
	 */
	@Override
	protected void m_7546_(Blaze entity, PoseStack poseStack, float partialTick) {
		// This doubles every dimension, and the crown pass applies it a second time.
		poseStack.m_85841_(2.0F, 2.0F, 2.0F);
	}

	@Override
	public void m_7392_(Blaze entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
		if (entity.m_6084_()) {
			poseStack.m_85836_();
			// The crown is flipped 180° about f_252529_ and offset by -(m_20192_ + 0.75). It is
			// then turned by f_20885_ degrees about f_252436_, so it follows that angle.
			poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0f));
			poseStack.m_85837_(0.0, -entity.m_20192_() - 0.75F, 0.0);
			poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.f_20885_));
			// The crown takes the model's double size before it is drawn.
			m_7546_(entity, poseStack, partialTicks);
			// All animation inputs are zero, so the crown keeps a fixed pose.
			crownModel.m_6973_(entity, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
			ResourceLocation crownTexture = crownModel.getTextureLocation(entity);
			// The crown is drawn in full colour at half alpha, with a translucent render type.
			crownModel.m_7695_(poseStack, bufferSource.m_6299_(RenderType.m_110473_(crownTexture)), packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 0.5F);
			poseStack.m_85849_();
		}
	}

	@Override
	protected int m_6086_(Blaze entity, BlockPos pos) {
		// This returns a constant 15 for every entity and position.
		return 15;
	}

	/**
	 * Returns the location of an entity's texture.
	 */
	@Override
	public ResourceLocation m_5478_(Blaze entity) {
		return BLAZE_LOCATION;
	}
}
