package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws an electron as a small pulsing blue sprite that always faces the camera, with a faint
 * larger halo behind it. It is registered for the electron type through a raw cast, so any other
 * entity passed here draws nothing.
 */
@OnlyIn(Dist.CLIENT)
public class AtomElectronRenderer extends EntityRenderer<Entity> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_tnt:textures/entity/atom_electron.png");
	/** Full block and sky light, so the electron glows in the dark. */
	private static final int FULL_BRIGHT = 0xF000F0;

	public AtomElectronRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.0F;
	}

	@Override
	public void m_7392_(Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		if (!(entity instanceof AtomElectronEntity)) {
			return;
		}
		// The size pulses between 0.2 and 0.3 about every 12.5 ticks.
		float size = 0.25F + 0.05F * Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.5F);
		poseStack.m_85836_();
		poseStack.m_252781_(this.f_114476_.m_253208_());
		VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
		quad(consumer, poseStack.m_85850_(), size * 2.0F, 80);
		quad(consumer, poseStack.m_85850_(), size, 255);
		poseStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	private static void quad(VertexConsumer consumer, PoseStack.Pose pose, float half, int alpha) {
		Matrix4f matrix = pose.m_252922_();
		Matrix3f normal = pose.m_252943_();
		float[][] corners = {{-half, -half, 0, 1}, {half, -half, 1, 1}, {half, half, 1, 0}, {-half, half, 0, 0}};
		for (float[] c : corners) {
			consumer.m_252986_(matrix, c[0], c[1], 0.0F).m_6122_(120, 200, 255, alpha).m_7421_(c[2], c[3])
					.m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0.0F, 0.0F, 1.0F).m_5752_();
		}
	}

	@Override
	protected int m_6086_(Entity entity, BlockPos pos) {
		return 15;
	}

	@Override
	public ResourceLocation m_5478_(Entity entity) {
		return TEXTURE;
	}
}
