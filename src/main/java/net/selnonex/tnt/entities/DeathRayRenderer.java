/*
 * Client renderer that draws a DeathRayEntity as the EYE_OF_ANNIHILATION item model, turned by the
 * entity's m_146909_ and m_146908_ angles and drawn at double size. Any other entity passed in
 * draws nothing. The block light value is fixed at 15, and the texture is InventoryMenu.f_39692_.
 */
package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.selnonex.tnt.init.ApocalypseTntModItems;

@OnlyIn(Dist.CLIENT)
public class DeathRayRenderer extends EntityRenderer<Entity> {
	private final ItemRenderer itemRenderer;
	
	public DeathRayRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.itemRenderer = context.m_174025_();
	}
	
	@Override
	public void m_7392_(Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// The push and the matching pop keep the rotations and the scale from leaking into
		// whatever is drawn after this entity.
		if (entity instanceof DeathRayEntity ent) {
			poseStack.m_85836_();
	        // Subtracting 180 flips the model on the X axis, so at an m_146909_ of 80 the turn is
	        // -100 degrees.
	        poseStack.m_252781_(Axis.f_252529_.m_252977_(ent.m_146909_() - 180.0f));
	        poseStack.m_252781_(Axis.f_252436_.m_252977_(ent.m_146908_()));		
	        poseStack.m_85841_(2.0f, 2.0f, 2.0f);
		
	        BakedModel model = itemRenderer.m_174264_(ApocalypseTntModItems.EYE_OF_ANNIHILATION.get().m_7968_(), entity.m_9236_(), null, 0);
	        itemRenderer.m_115143_(ApocalypseTntModItems.EYE_OF_ANNIHILATION.get().m_7968_(), ItemDisplayContext.NONE, true, poseStack, buffer, packedLight, OverlayTexture.f_118083_, model);
		
	        poseStack.m_85849_();
		}
	}
	
	@Override
	protected int m_6086_(Entity entity, BlockPos blockPos) {
		// A constant 15, whatever the block position.
		return 15;
	}
	
	@Override
	public ResourceLocation m_5478_(Entity entity) {
		return InventoryMenu.f_39692_;
	}
}
