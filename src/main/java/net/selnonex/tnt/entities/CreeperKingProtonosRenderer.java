/*
 * Renders a creeper-shaped king at double size with its own texture, an added energy-swirl layer
 * and a half-transparent crown. m_7546_ turns the entity's swelling values into the body's scale.
 * The crown pass calls m_7546_ again, so the crown grows and wobbles with the body. m_6931_ turns
 * swelling into a flashing value, and the nested layer supplies its own model and texture.
 */
package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EnergySwirlLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CreeperKingProtonosRenderer extends MobRenderer<CreeperKingProtonos, CreeperModel<CreeperKingProtonos>> {
	private static final ResourceLocation CREEPER_LOCATION = new ResourceLocation("apocalypse_tnt:textures/entity/creeper_king_protonos.png");
	private final Crown<CreeperKingProtonos> crownModel;

	public CreeperKingProtonosRenderer(EntityRendererProvider.Context context) {
		super(context, new CreeperModel<>(context.m_174023_(ModelLayers.f_171285_)), 0.5F);
		// The swirl layer gets its own model from the context's model set.
		this.m_115326_(new CreeperKingProtonosRenderer.CreeperPowerLayer(this, context.m_174027_()));
		this.crownModel = new Crown<>(context.m_174023_(Crown.LAYER_LOCATION));
	}

	/**
	 * Allows the render to do state modifications necessary before the model is rendered.
	 */
	@Override
	protected void m_7546_(CreeperKingProtonos entity, PoseStack poseStack, float partialTick) {
		float f = entity.getSwellingScaleExtra(partialTick);
		// An extra swell factor above 1 replaces the normal wobble with a uniform scale of twice
		// that factor.
		if (f > 1) {
			poseStack.m_85841_(f * 2, f * 2, f * 2);
		}
		else {
			float f1 = entity.getSwelling(partialTick);
			// f2 jitters by sin(f1 × 100), while f1 is clamped and raised to the fourth power. The
			// result widens x and z by up to 40% and the height by up to 10%, and the height is
			// divided by f2. Example: f1 = 1 gives f2 ≈ 0.995, which after doubling is about 2.79
			// wide and 2.21 tall.
			float f2 = 1.0F + Mth.m_14031_(f1 * 100.0F) * f1 * 0.01F;
			f1 = Mth.m_14036_(f1, 0.0F, 1.0F);
			f1 = f1 * f1;
			f1 = f1 * f1;
			float f3 = (1.0F + f1 * 0.4F) * f2;
			float f4 = (1.0F + f1 * 0.1F) / f2;
			poseStack.m_85841_(f3 * 2, f4 * 2, f3 * 2);
		}
	}

	@Override
	protected float m_6931_(CreeperKingProtonos entity, float partialTick) {
		float swelling = entity.getSwelling(partialTick);
		// The result alternates on tenths of swelling. For example, 0.35 gives 3, which is odd, so
		// it returns 0.5; 0.45 gives 4, which is even, so it returns 0.
		return (int)(swelling * 10.0F) % 2 == 0 ? 0.0F : Mth.m_14036_(swelling, 0.5F, 1.0F);
	}

	/**
	 * Returns the location of an entity's texture.
	 */
	@Override
	public ResourceLocation m_5478_(CreeperKingProtonos entity) {
		return CREEPER_LOCATION;
	}

	@Override
	public void m_7392_(CreeperKingProtonos entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);

		if (entity.m_6084_()) {
			poseStack.m_85836_();

			poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0f));
			poseStack.m_85837_(0.0, -entity.m_20192_() - 0.75F, 0.0);
			poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.f_20885_));
			// The crown takes the model's scale (and swell) before it is drawn.
			m_7546_(entity, poseStack, partialTicks);
			crownModel.m_6973_(entity, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
			ResourceLocation crownTexture = crownModel.getTextureLocation(entity);
			crownModel.m_7695_(poseStack, bufferSource.m_6299_(RenderType.m_110473_(crownTexture)), packedLight, OverlayTexture.f_118083_, 1, 1, 1, 0.5F);

			poseStack.m_85849_();
		}
	}

	public static class CreeperPowerLayer extends EnergySwirlLayer<CreeperKingProtonos, CreeperModel<CreeperKingProtonos>> {
		private static final ResourceLocation POWER_LOCATION = new ResourceLocation("textures/entity/creeper/creeper_armor.png");
		private final CreeperModel<CreeperKingProtonos> model;

		public CreeperPowerLayer(RenderLayerParent<CreeperKingProtonos, CreeperModel<CreeperKingProtonos>> parent, EntityModelSet modelSet) {
			super(parent);
			// The layer draws with this separate model built from f_171129_, not with the parent's
			// model.
			this.model = new CreeperModel<>(modelSet.m_171103_(ModelLayers.f_171129_));
		}

		protected float m_7631_(float ticks) {
			// This scales the tick count by 0.01.
			return ticks * 0.01F;
		}

		protected ResourceLocation m_7029_() {
			return POWER_LOCATION;
		}

		protected EntityModel<CreeperKingProtonos> m_7193_() {
			return this.model;
		}
	}
}
