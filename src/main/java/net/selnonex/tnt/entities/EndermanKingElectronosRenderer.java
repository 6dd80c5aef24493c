/*
 * Client renderer for an EnderMan with the enderman_king_electronos texture. It uses the stock
 * enderman model with a 0.5 shadow, scaled to 1.5 by m_7546_ and given a constant light value of
 * 15. After the normal render it draws a half-transparent Crown model when m_6084_ holds, using
 * its own transforms inside a push and pop.
 */
package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EndermanKingElectronosRenderer extends MobRenderer<EnderMan, EndermanModel<EnderMan>> {
	private static final ResourceLocation ENDERMAN_LOCATION = new ResourceLocation("apocalypse_tnt:textures/entity/enderman_king_electronos.png");
	private final Crown<EndermanKingElectronos> crownModel;
	
	public EndermanKingElectronosRenderer(EntityRendererProvider.Context context) {
		super(context, new EndermanModel<EnderMan>(context.m_174023_(ModelLayers.f_171142_)), 0.5F);
		this.crownModel = new Crown<>(context.m_174023_(Crown.LAYER_LOCATION));
	}
	
    @Override
    protected void m_7546_(EnderMan entity, PoseStack poseStack, float partialTick) {
        // The base render calls this for the body, and the crown code calls it again, so both get
        // the same 1.5 scale.
        poseStack.m_85841_(1.5F, 1.5F, 1.5F);
    }
    
	@Override
	protected int m_6086_(EnderMan entity, BlockPos blockPos) {
		return 15;
	}
	
	@Override
	public ResourceLocation m_5478_(EnderMan entity) {
		return ENDERMAN_LOCATION;
	}
	
    @Override
    public void m_7392_(EnderMan king, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource source, int packedLight) {
        super.m_7392_(king, entityYaw, partialTicks, poseStack, source, packedLight);
        if (king.m_6084_()) {
            poseStack.m_85836_();
            // Turning 180 degrees about X maps y to -y, so the negative offset below moves the
            // crown up by m_20192_ plus 0.75; with m_20192_ at 2.5 that is 3.25. The offset comes
            // before the scale, so it is not multiplied by 1.5.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(180f));
            poseStack.m_85837_(0D, -king.m_20192_() - 0.75F, 0D);
            // The crown follows f_20885_ rather than the entityYaw passed in.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(king.f_20885_));
            // The crown takes the model's 1.5 scale before it is drawn.
            this.m_7546_(king, poseStack, partialTicks);
            // All animation inputs are zero, so the crown is posed the same way every frame.
            crownModel.m_6973_(king, 0F, 0F, 0F, 0F, 0F);
            ResourceLocation texture = crownModel.getTextureLocation(king);
            // Last argument 0.5 halves the alpha; m_110473_ is the translucent render type that keeps it.
            crownModel.m_7695_(poseStack, source.m_6299_(RenderType.m_110473_(texture)), packedLight, OverlayTexture.f_118083_, 1f, 1f, 1f, 0.5f);
            poseStack.m_85849_();
        }
    }
}
