/*
 * Client-only renderer that draws a CustomDynamiteProjectile as its item stack in the GROUND
 * display context. The model is scaled per dynamite from the settings for its explosion ID,
 * doubled on each axis, then turned by the dispatcher's m_253208_ rotation and by 180 degrees
 * about Axis.f_252436_. Entities of any other class are not drawn, and super.m_7392_ is reached
 * only for projectiles.
 */
package net.selnonex.tnt.lib.main.tnts;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CustomDynamiteRenderer extends EntityRenderer<Entity> {

    private final ItemRenderer itemRenderer;

    public CustomDynamiteRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }
    @Override
    public void m_7392_(Entity entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light) {
        // Drawn once f_19797_ reaches 2, or earlier if the m_20280_ value against the camera's
        // entity is at least 12.25 (3.5 squared).
        if (entity.f_19797_ >= 2 || !(this.f_114476_.f_114358_.m_90592_().m_20280_(entity) < 12.25D)) {
            if (entity instanceof CustomDynamiteProjectile ent) {
                poseStack.m_85836_();
                int explosionID = ent.getExplosionID();
                RegisterList.RawExplosionSettings settings = RegisterList.registry_dynamites.get(explosionID);
                // Each size component is doubled; for example a size of {0.5, 0.25, 0.5} gives
                // scales 1.0, 0.5 and 1.0.
                poseStack.m_85841_(settings.getEntitySize()[0] * 2f, settings.getEntitySize()[1] * 2f, settings.getEntitySize()[2] * 2f);
                poseStack.m_252781_(this.f_114476_.m_253208_());
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
                // Uses the light value passed in, no overlay tint, and the entity's m_19879_ value
                // as the last argument.
                this.itemRenderer.m_269128_(ent.m_7846_(), ItemDisplayContext.GROUND, light, OverlayTexture.f_118083_, poseStack, buffer, entity.m_9236_(), entity.m_19879_());
                poseStack.m_85849_();

                super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, light);
            }
        }
    }
    @Override
    public ResourceLocation m_5478_(Entity entity) {
        // Returns InventoryMenu.f_39692_ for every entity.
        return InventoryMenu.f_39692_;
    }
}
