package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws the skull as a half-block head cube turned by the skull's look angles; dangerous skulls
 * use the blue texture. It glows at full brightness like its boss.
 */
@OnlyIn(Dist.CLIENT)
public class AtomosSkullRenderer extends EntityRenderer<AtomosSkull> {
	private static final ResourceLocation SKULL_LOCATION = new ResourceLocation("apocalypse_tnt:textures/entity/atomos_skull.png");
	private static final ResourceLocation DANGEROUS_SKULL_LOCATION = new ResourceLocation("apocalypse_tnt:textures/entity/atomos_skull_dangerous.png");

	public AtomosSkullRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	protected int m_6086_(AtomosSkull entity, BlockPos pos) {
		return 15;
	}

	@Override
	public void m_7392_(AtomosSkull skull, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// Angles are blended from last tick's to this tick's, so the turn looks smooth between
		// ticks.
		float yaw = skull.f_19859_ + (skull.m_146908_() - skull.f_19859_) * partialTicks;
		float pitch = skull.f_19860_ + (skull.m_146909_() - skull.f_19860_) * partialTicks;
		poseStack.m_85836_();
		// The cube centre sits a quarter block up, so the head rests on the entity position.
		poseStack.m_252880_(0.0F, 0.25F, 0.0F);
		poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
		poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
		VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(this.m_5478_(skull)));
		cube(consumer, poseStack.m_85850_(), 0.25F, packedLight, 255);
		poseStack.m_85849_();
		super.m_7392_(skull, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	/**
	 * Six faces of a cube of half size h around the origin, each with the full texture (shared with
	 * LightningCrystalRenderer).
	 */
	static void cube(VertexConsumer consumer, PoseStack.Pose pose, float h, int light, int alpha) {
		Matrix4f matrix = pose.m_252922_();
		Matrix3f normal = pose.m_252943_();
		for (int axis = 0; axis < 3; axis++) {
			for (int side = -1; side <= 1; side += 2) {
				float[] n = new float[3];
				n[axis] = side;
				for (int k = 0; k < 4; k++) {
					float a = k == 1 || k == 2 ? h : -h;
					float b = k >= 2 ? h : -h;
					float[] p = new float[3];
					p[axis] = side * h;
					p[(axis + 1) % 3] = a;
					p[(axis + 2) % 3] = b;
					consumer.m_252986_(matrix, p[0], p[1], p[2]).m_6122_(255, 255, 255, alpha).m_7421_(a > 0 ? 1.0F : 0.0F, b > 0 ? 1.0F : 0.0F)
							.m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, n[0], n[1], n[2]).m_5752_();
				}
			}
		}
	}

	@Override
	public ResourceLocation m_5478_(AtomosSkull skull) {
		return skull.m_37635_() ? DANGEROUS_SKULL_LOCATION : SKULL_LOCATION;
	}
}
