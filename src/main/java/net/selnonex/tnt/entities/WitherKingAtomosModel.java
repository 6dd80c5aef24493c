package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EnergySwirlLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Three-headed wither body built on the vanilla wither layer (parts shoulders, ribcage, tail and
 * the three heads). The centre head follows the look angles; the two side heads follow the head
 * rotations the entity keeps for its alternative targets.
 */
@OnlyIn(Dist.CLIENT)
public class WitherKingAtomosModel<T extends WitherKingAtomos> extends EntityModel<T> {
	private static final float DEG_TO_RAD = (float) Math.PI / 180.0F;
	private final ModelPart root;
	private final ModelPart ribcage;
	private final ModelPart tail;
	private final ModelPart centerHead;
	private final ModelPart rightHead;
	private final ModelPart leftHead;

	public WitherKingAtomosModel(ModelPart root) {
		this.root = root;
		this.ribcage = root.m_171324_("ribcage");
		this.tail = root.m_171324_("tail");
		this.centerHead = root.m_171324_("center_head");
		this.rightHead = root.m_171324_("right_head");
		this.leftHead = root.m_171324_("left_head");
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Ribcage and tail sway slowly forward and back, about one cycle every 63 ticks; the tail
		// hangs further forward than the ribcage.
		float sway = Mth.m_14089_(ageInTicks * 0.1F);
		this.ribcage.f_104203_ = (0.065F + 0.05F * sway) * (float) Math.PI;
		this.tail.f_104203_ = (0.265F + 0.1F * sway) * (float) Math.PI;
		this.centerHead.f_104204_ = netHeadYaw * DEG_TO_RAD;
		this.centerHead.f_104203_ = headPitch * DEG_TO_RAD;
		// Head rotations 0 and 1 are absolute; the body yaw is taken off so they turn relative to
		// the body the model is drawn in.
		this.rightHead.f_104204_ = (entity.getHeadYRot(0) - entity.f_20883_) * DEG_TO_RAD;
		this.rightHead.f_104203_ = entity.getHeadXRot(0) * DEG_TO_RAD;
		this.leftHead.f_104204_ = (entity.getHeadYRot(1) - entity.f_20883_) * DEG_TO_RAD;
		this.leftHead.f_104203_ = entity.getHeadXRot(1) * DEG_TO_RAD;
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * The energy shield drawn over the body while the boss is powered (its second phase).
	 */
	@OnlyIn(Dist.CLIENT)
	public static class WitherKingAtomosArmorLayer extends EnergySwirlLayer<WitherKingAtomos, WitherKingAtomosModel<WitherKingAtomos>> {
		private static final ResourceLocation ARMOR_LOCATION = new ResourceLocation("textures/entity/wither/wither_armor.png");
		private final WitherKingAtomosModel<WitherKingAtomos> model;

		public WitherKingAtomosArmorLayer(RenderLayerParent<WitherKingAtomos, WitherKingAtomosModel<WitherKingAtomos>> parent, EntityModelSet modelSet) {
			super(parent);
			// A second model on the same layer, so the shield poses on its own.
			this.model = new WitherKingAtomosModel<>(modelSet.m_171103_(ModelLayers.f_171214_));
		}

		@Override
		protected float m_7631_(float ticks) {
			// The texture swings back and forth by up to 3 instead of scrolling one way.
			return Mth.m_14089_(ticks * 0.02F) * 3.0F;
		}

		@Override
		protected ResourceLocation m_7029_() {
			return ARMOR_LOCATION;
		}

		@Override
		protected EntityModel<WitherKingAtomos> m_7193_() {
			return this.model;
		}
	}
}
