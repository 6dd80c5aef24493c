/*
 * Draws a beam entity as a tapered eight-sided tube between the entity and the centre of its
 * target block. m_7392_ finds the offset to the target, moves the pose there and passes the
 * reversed offset to renderCrystalBeams. That method aims the pose along the offset, picks a
 * texture and a growth scale by beam id, and emits the quads. getY is a separate sine-based height
 * helper.
 */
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class BeamRenderer extends EntityRenderer<BeamEntity> {
	public static final ResourceLocation CRYSTAL_BEAM_LOCATION = new ResourceLocation("textures/entity/end_crystal/end_crystal_beam.png");
	public static final ResourceLocation BEAM_LOCATION = new ResourceLocation("textures/entity/beacon_beam.png");
	/**
	 * Ids 3 and 4 draw with BEACON_BEAM, and every other id draws with CRYSTAL_BEAM.
	 */
	private static final RenderType CRYSTAL_BEAM = RenderType.m_110476_(CRYSTAL_BEAM_LOCATION);
	private static final RenderType BEACON_BEAM = RenderType.m_110460_(BEAM_LOCATION, true);

	public BeamRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.0F;
	}

	@Override
	public void m_7392_(BeamEntity beam, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		int id = beam.getBeamID();

		Vec3 target = beam.getBeamRealTarget();
		// Adding 0.5 aims at the centre of the target block. f6 to f8 then hold the offset from
		// the entity's m_20185_, m_20186_ and m_20189_ to that centre.
		float f3 = (float)target.f_82479_ + 0.5F;
		float f4 = (float)target.f_82480_ + 0.5F;
		float f5 = (float)target.f_82481_ + 0.5F;
		float f6 = (float)(f3 - beam.m_20185_());
		float f7 = (float)(f4 - beam.m_20186_());
		float f8 = (float)(f5 - beam.m_20189_());
		// The tube is drawn from the target back toward the entity, hence the negated offset.
		// Because ticks is 0, only partialTicks shifts the texture.
		poseStack.m_252880_(f6, f7, f8);
		renderCrystalBeams(beam, -f6, -f7, -f8, partialTicks, 0, poseStack, buffer, packedLight, beam.getBeamColor(), id);
	}

	public static void renderCrystalBeams(BeamEntity beam, float x, float y, float z, float partialTicks, int ticks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, Vector3f color, int id) {
		// f is the horizontal length of the offset and f1 its full length, which becomes the
		// tube's depth.
		float f = Mth.m_14116_(x * x + z * z);
		float f1 = Mth.m_14116_(x * x + y * y + z * z);
		poseStack.m_85836_();
		poseStack.m_252880_(0.0F, 0.0F, 0.0F);
		// The two atan2-based turns line the local depth axis up with (x, y, z), so vertices at
		// depth f1 land at the far end.
		poseStack.m_252781_(Axis.f_252436_.m_252961_((float)(-Math.atan2((double)z, (double)x)) - ((float)Math.PI / 2F)));
		poseStack.m_252781_(Axis.f_252529_.m_252961_((float)(-Math.atan2((double)f, (double)y)) - ((float)Math.PI / 2F)));
		VertexConsumer vertexconsumer = id == 4 || id == 3 ? buffer.m_6299_(BEACON_BEAM) : buffer.m_6299_(CRYSTAL_BEAM);
		float f2 = 0.0F - ((float)ticks + partialTicks) * 0.01F;
		// V grows by one per 32 blocks of length, so a 64-block beam repeats the texture twice.
		float f3 = Mth.m_14116_(x * x + y * y +  z * z) / 32.0F - ((float)ticks + partialTicks) * 0.01F;
		float f4 = 0.0F;
		float f5 = 0.75F;
		float f6 = 0.0F;
		PoseStack.Pose pose = poseStack.m_85850_();
		Matrix4f matrix4f = pose.m_252922_();
		Matrix3f matrix3f = pose.m_252943_();

		if (id == 4) {
			// The scale caps at 201. For example, time 50 gives 51.
			float scl = 1.0F + Math.min(beam.time, 200);
			poseStack.m_85841_(scl, scl, scl);
		}
		if (id == 3) {
			// Grows between ticks 110 and 125 (to 8.5), then shrinks again at the same rate, back to 1
			float scl = beam.time < 110 ? 1.0F : beam.time < 125 ? 1.0F + (beam.time - 110)/2.0F : Math.max(1.0F, 8.5F - (beam.time - 125)/2.0F);
			// Example: time 130 gives 8.5 - 5/2 = 6.0, and from time 140 on the max holds it at 1.
			poseStack.m_85841_(scl, scl, scl);
		}

		// Each quad joins the previous corner (f4, f5) to the corner at angle j·45°, at radius
		// 0.15 at depth 0 and 0.75 at depth f1. The corners start at (0, 0.75) and return there at
		// j = 8, closing the tube, while U runs 0 to 1 once around.
		for(int j = 1; j <= 8; ++j) {
			float f7 = Mth.m_14031_((float)j * ((float)Math.PI * 2F) / 8.0F) * 0.75F;
			float f8 = Mth.m_14089_((float)j * ((float)Math.PI * 2F) / 8.0F) * 0.75F;
			float f9 = (float)j / 8.0F;
			// The colour components are cast to int, which drops any fraction, and alpha is fixed
			// at 255.
			vertexconsumer.m_252986_(matrix4f, f4 * 0.2F, f5 * 0.2F, 0.0F).m_6122_((int)color.x, (int)color.y, (int)color.z, 255).m_7421_(f6, f2).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(matrix3f, 0.0F, -1.0F, 0.0F).m_5752_();
			vertexconsumer.m_252986_(matrix4f, f4, f5, f1).m_6122_((int)color.x, (int)color.y, (int)color.z, 255).m_7421_(f6, f3).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(matrix3f, 0.0F, -1.0F, 0.0F).m_5752_();
			vertexconsumer.m_252986_(matrix4f, f7, f8, f1).m_6122_((int)color.x, (int)color.y, (int)color.z, 255).m_7421_(f9, f3).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(matrix3f, 0.0F, -1.0F, 0.0F).m_5752_();
			vertexconsumer.m_252986_(matrix4f, f7 * 0.2F, f8 * 0.2F, 0.0F).m_6122_((int)color.x, (int)color.y, (int)color.z, 255).m_7421_(f9, f2).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(matrix3f, 0.0F, -1.0F, 0.0F).m_5752_();
			f4 = f7;
			f5 = f8;
			f6 = f9;
		}

		poseStack.m_85849_();
	}

	/**
	 * Returns the location of an entity's texture.
	 */
	@Override
	public ResourceLocation m_5478_(BeamEntity entity) {
		// The texture comes from the CRYSTAL_BEAM and BEACON_BEAM render types, not from this method.
		return null;
	}

	public static float getY(BeamEntity beam, float partialTicks) {
		float f = beam.time + partialTicks;
		// Here f1 lies in 0 to 1, and (f1² + f1) × 0.4 spans 0 to 0.8, so the result stays within
		// -1.4 to -0.6.
		float f1 = Mth.m_14031_(f * 0.2F) / 2.0F + 0.5F;
		f1 = (f1 * f1 + f1) * 0.4F;
		return f1 - 1.4F;
	}

	public boolean shouldRenderOffScreen(BeamEntity beam) {
		return true;
	}

	public int getViewDistance() {
		return 512;
	}

	@Override
	public boolean m_5523_(BeamEntity beam, Frustum frustum, double camX, double camY, double camZ) {
		// Any beam with a target stays drawn even when the check in super fails.
		return super.m_5523_(beam, frustum, camX, camY, camZ) || beam.getBeamRealTarget() != null;
	}
}
