package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The crown the four kings wear: a square band of 10 x 10 pixels with a spike on every corner and
 * a taller one in the middle of every side. The renderers place and turn it above the head
 * themselves, so it is typed on Entity and takes any king (T only documents the wearer).
 */
@OnlyIn(Dist.CLIENT)
public class Crown<T extends Entity> extends EntityModel<Entity> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_tnt", "crown"), "main");
	private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_tnt:textures/entity/crown.png");
	private final ModelPart crown;

	public Crown(ModelPart root) {
		this.crown = root.m_171324_("crown");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();
		// The band sits between y = -3 and 0; the spikes rise above it (negative y is up in the
		// model before the renderers flip it).
		CubeListBuilder cubes = CubeListBuilder.m_171558_()
				.m_171514_(0, 0).m_171481_(-5.0F, -3.0F, -5.0F, 10.0F, 3.0F, 1.0F)
				.m_171514_(0, 4).m_171481_(-5.0F, -3.0F, 4.0F, 10.0F, 3.0F, 1.0F)
				.m_171514_(22, 0).m_171481_(-5.0F, -3.0F, -4.0F, 1.0F, 3.0F, 8.0F)
				.m_171514_(22, 11).m_171481_(4.0F, -3.0F, -4.0F, 1.0F, 3.0F, 8.0F);
		// Corner spikes, 2 pixels high.
		for (float x : new float[] {-5.0F, 4.0F}) {
			for (float z : new float[] {-5.0F, 4.0F}) {
				cubes.m_171514_(0, 8).m_171481_(x, -5.0F, z, 1.0F, 2.0F, 1.0F);
			}
		}
		// Middle spikes, 3 pixels high, one on each side.
		cubes.m_171514_(4, 8).m_171481_(-0.5F, -6.0F, -5.0F, 1.0F, 3.0F, 1.0F);
		cubes.m_171514_(4, 8).m_171481_(-0.5F, -6.0F, 4.0F, 1.0F, 3.0F, 1.0F);
		cubes.m_171514_(4, 8).m_171481_(-5.0F, -6.0F, -0.5F, 1.0F, 3.0F, 1.0F);
		cubes.m_171514_(4, 8).m_171481_(4.0F, -6.0F, -0.5F, 1.0F, 3.0F, 1.0F);
		root.m_171599_("crown", cubes, PartPose.f_171404_);
		return LayerDefinition.m_171565_(mesh, 64, 32);
	}

	/**
	 * All kings share one crown texture, whatever entity is passed.
	 */
	public ResourceLocation getTextureLocation(Entity entity) {
		return TEXTURE;
	}

	@Override
	public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// The crown does not move by itself; the renderers turn the whole pose with the head.
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		crown.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
