/*
 * Client-only ArrowRenderer for TNTArrow. m_5478_ returns the one fixed texture
 * apocalypse_tnt:textures/entity/tnt_arrow_projectile.png for every arrow, and all other drawing
 * is left to ArrowRenderer.
 */
package net.selnonex.tnt.entities;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TNTArrowRenderer extends ArrowRenderer<TNTArrow> {
	public static final ResourceLocation ARROW_LOCATION = new ResourceLocation(
			"apocalypse_tnt:textures/entity/tnt_arrow_projectile.png");

	public TNTArrowRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(TNTArrow entity) {
		return ARROW_LOCATION;
	}
}
