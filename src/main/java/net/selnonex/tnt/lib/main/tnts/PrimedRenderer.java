/*
 * Draws CustomPrimedTNT.PrimedEntity instances as a block model, using the block found at the
 * index of the entity's TNT name in RegisterList.registryID_names. m_7392_ caches the block state,
 * size and settings in the renderer and refreshes them only when that index changes. It then
 * either defers to TNTCreator.custom_render or calls renderBasic. renderBasic swells the model in
 * the last ten fuse units, rotates it by the entity's angles and scales it by the configured size.
 * It draws through TntMinecartRenderer with a flag that alternates every five fuse units.
 */
package net.selnonex.tnt.lib.main.tnts;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.TntMinecartRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.selnonex.tnt.lib.TNTCreator;

@OnlyIn(Dist.CLIENT)
public class PrimedRenderer extends EntityRenderer<Entity> {
    private BlockRenderDispatcher blockRenderer;

    public PrimedRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.5F;
        this.blockRenderer = context.m_234597_();
    }

    /**
     * Cached per renderer rather than per entity, and rewritten whenever a different block index
     * is drawn.
     */
    private float[] size = {1F, 1F, 1F};
    private int blockID;
    public BlockState curState = null;
    private RegisterList.RawExplosionSettings settings;

    public BlockRenderDispatcher getDispatcher() {
        return this.blockRenderer;
    }


    public final void renderBasic(CustomPrimedTNT.PrimedEntity ent, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light) {
        poseStack.m_85836_();
        int fuse = ent.m_32100_();
        // Swelling counts the partial tick: fuse 4 with partialTicks 0.5 gives progress 1 - 4.5/10
        // = 0.55. The fourth power of that is about 0.0915, so the scale is about 1.027.
        if (fuse - partialTicks + 1.0F < 10.0F) {
            float progress = 1.0F - (fuse - partialTicks + 1.0F) / 10.0F;
            progress = Mth.m_14036_(progress, 0.0F, 1.0F);
            progress *= progress;
            progress *= progress;
            float scale = 1.0F + progress * 0.3F;
            poseStack.m_85841_(scale, scale, scale);
        }
        poseStack.m_252781_(Axis.f_252436_.m_252977_(ent.m_146908_() - 180.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(ent.m_146909_()));
        poseStack.m_252880_(0F,0F,0F);
        poseStack.m_85841_(size[0], size[1], size[2]);
        // After scaling, shifts by half a unit in x and z so the model sits around the entity's
        // position.
        poseStack.m_85837_(-0.5D, 0.0D, -0.5D);
        // The flag is true when fuse / 5 is even, e.g. fuse 0 to 4 and 10 to 14.
        TntMinecartRenderer.m_234661_(this.blockRenderer, curState, poseStack, buffer, light, fuse / 5 % 2 == 0);
        poseStack.m_85849_();
    }

    public final void m_7392_(Entity entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light) {
        if (entity instanceof CustomPrimedTNT.PrimedEntity ent) {
            RegisterList.RawExplosionSettings settings = ent.getSettings();
            int blockID = RegisterList.registryID_names.indexOf(settings.getTntName());
            if (this.blockID != blockID || curState == null) {
                // An index at or past the end of the blocks list falls back to block 0.
                if (blockID >= CustomPrimedTNT.PrimedEntity.blocks.size())
                    blockID = 0;

                Block block = CustomPrimedTNT.PrimedEntity.blocks.get(blockID);

                float[] newsize = settings.getEntitySize();
                size[0] = newsize[0];
                size[1] = newsize[1];
                size[2] = newsize[2];

                this.blockID = blockID;

                curState = block.m_49966_();
                this.settings = ent.getSettings();

            }

            // With a custom renderer, renderBasic runs only when TNTCreator.custom_render returns
            // true; the settings checked here come from the entity, not the cached field.
            if (!settings.hasCustomRenderer() || TNTCreator.custom_render(this, ent, yaw, partialTicks, poseStack, buffer, light))
                renderBasic(ent, yaw, partialTicks, poseStack, buffer, light);
        }
    }

    /**
     * Returns the same atlas location for every entity, since drawing goes through the block
     * renderer.
     */
    public ResourceLocation m_5478_(Entity entity) {
        return TextureAtlas.f_118259_;
    }
}
