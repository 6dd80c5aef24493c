package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * Draws a floating, spinning crystal over an optional base slab, with lightning arcs jumping out
 * of it. The arcs come from the crystal's seed, which changes every third tick, so they flicker;
 * with a beam target an extra arc runs to the centre of that block.
 */
@OnlyIn(Dist.CLIENT)
public class LightningCrystalRenderer extends EntityRenderer<LightningCrystal> {
	private static final ResourceLocation CRYSTAL_LOCATION = new ResourceLocation("apocalypse_tnt:textures/entity/lightning_crystal.png");
	private static final int ARCS = 4;
	private static final int SEGMENTS = 6;

	public LightningCrystalRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.5F;
	}

	@Override
	public void m_7392_(LightningCrystal crystal, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		float time = crystal.time + partialTicks;
		// The crystal floats between 0.8 and 1.2 blocks up and turns 3 degrees per tick.
		float height = 1.0F + 0.2F * Mth.m_14031_(time * 0.1F);
		VertexConsumer solid = buffer.m_6299_(RenderType.m_110458_(CRYSTAL_LOCATION));
		if (crystal.showsBottom()) {
			poseStack.m_85836_();
			poseStack.m_252880_(0.0F, 0.125F, 0.0F);
			poseStack.m_85841_(1.0F, 0.25F, 1.0F);
			AtomosSkullRenderer.cube(solid, poseStack.m_85850_(), 0.5F, packedLight, 255);
			poseStack.m_85849_();
		}
		poseStack.m_85836_();
		poseStack.m_252880_(0.0F, height, 0.0F);
		poseStack.m_252781_(Axis.f_252436_.m_252977_(time * 3.0F));
		// Tipped 45 degrees on two axes, the cube stands on a corner like a gem.
		poseStack.m_252781_(Axis.f_252529_.m_252977_(45.0F));
		poseStack.m_252781_(Axis.f_252403_.m_252977_(45.0F));
		AtomosSkullRenderer.cube(solid, poseStack.m_85850_(), 0.3F, packedLight, 200);
		poseStack.m_85849_();

		VertexConsumer lightning = buffer.m_6299_(RenderType.m_110502_());
		RandomSource random = RandomSource.m_216335_(crystal.seed);
		Matrix4f matrix = poseStack.m_85850_().m_252922_();
		for (int i = 0; i < ARCS; i++) {
			// Each arc reaches 1.5 to 3 blocks out in a random direction.
			float length = 1.5F + random.m_188501_() * 1.5F;
			float dx = (random.m_188501_() - 0.5F) * 2.0F;
			float dy = (random.m_188501_() - 0.5F) * 2.0F;
			float dz = (random.m_188501_() - 0.5F) * 2.0F;
			float norm = Math.max(0.001F, Mth.m_14116_(dx * dx + dy * dy + dz * dz));
			arc(lightning, matrix, random, 0.0F, height, 0.0F, dx / norm * length, height + dy / norm * length, dz / norm * length);
		}
		BlockPos target = crystal.getBeamTarget();
		if (target != null) {
			float tx = (float) (target.m_123341_() + 0.5D - crystal.m_20185_());
			float ty = (float) (target.m_123342_() + 0.5D - crystal.m_20186_());
			float tz = (float) (target.m_123343_() + 0.5D - crystal.m_20189_());
			arc(lightning, matrix, random, 0.0F, height, 0.0F, tx, ty, tz);
		}
		super.m_7392_(crystal, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	/**
	 * A jagged bolt from one point to another: the inner points are pushed sideways at random by
	 * up to a tenth of the length, and every segment is two crossed thin quads.
	 */
	private static void arc(VertexConsumer consumer, Matrix4f matrix, RandomSource random, float x0, float y0, float z0, float x1, float y1, float z1) {
		float jitter = Mth.m_14116_((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0) + (z1 - z0) * (z1 - z0)) * 0.1F;
		float px = x0, py = y0, pz = z0;
		for (int s = 1; s <= SEGMENTS; s++) {
			float f = (float) s / SEGMENTS;
			float nx = x0 + (x1 - x0) * f, ny = y0 + (y1 - y0) * f, nz = z0 + (z1 - z0) * f;
			if (s < SEGMENTS) {
				nx += (random.m_188501_() - 0.5F) * 2.0F * jitter;
				ny += (random.m_188501_() - 0.5F) * 2.0F * jitter;
				nz += (random.m_188501_() - 0.5F) * 2.0F * jitter;
			}
			segment(consumer, matrix, px, py, pz, nx, ny, nz, 0.03F, 0.0F);
			segment(consumer, matrix, px, py, pz, nx, ny, nz, 0.0F, 0.03F);
			px = nx;
			py = ny;
			pz = nz;
		}
	}

	private static void segment(VertexConsumer consumer, Matrix4f matrix, float x0, float y0, float z0, float x1, float y1, float z1, float wx, float wz) {
		consumer.m_252986_(matrix, x0 - wx, y0, z0 - wz).m_6122_(170, 190, 255, 220).m_5752_();
		consumer.m_252986_(matrix, x0 + wx, y0, z0 + wz).m_6122_(170, 190, 255, 220).m_5752_();
		consumer.m_252986_(matrix, x1 + wx, y1, z1 + wz).m_6122_(170, 190, 255, 220).m_5752_();
		consumer.m_252986_(matrix, x1 - wx, y1, z1 - wz).m_6122_(170, 190, 255, 220).m_5752_();
	}

	@Override
	public boolean m_5523_(LightningCrystal crystal, Frustum frustum, double camX, double camY, double camZ) {
		// A crystal with a beam target stays drawn, since the arc can reach far outside its box.
		return super.m_5523_(crystal, frustum, camX, camY, camZ) || crystal.getBeamTarget() != null;
	}

	@Override
	public ResourceLocation m_5478_(LightningCrystal crystal) {
		return CRYSTAL_LOCATION;
	}
}
