package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws the carried block state as a whole block centred on the entity, like a falling block.
 * An air state draws nothing.
 */
@OnlyIn(Dist.CLIENT)
public class SpecialFallingBlockRenderer extends EntityRenderer<SpecialFallingBlock> {
	private final BlockRenderDispatcher blockRenderer;

	public SpecialFallingBlockRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.5F;
		this.blockRenderer = context.m_234597_();
	}

	@Override
	public void m_7392_(SpecialFallingBlock entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		BlockState state = entity.getBlockState();
		if (state == null || state.m_60795_()) {
			return;
		}
		poseStack.m_85836_();
		// The block model spans 0..1 on each axis; the shift puts its bottom centre on the entity.
		poseStack.m_85837_(-0.5D, 0.0D, -0.5D);
		this.blockRenderer.m_110912_(state, poseStack, buffer, packedLight, OverlayTexture.f_118083_);
		poseStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	@Override
	public ResourceLocation m_5478_(SpecialFallingBlock entity) {
		return TextureAtlas.f_118259_;
	}
}
