/*
 * Client-side renderer for WitherKingAtomos that draws the mob model with an armor layer, scales
 * it by summon progress, and switches to an invulnerable texture while summoning or dying. It also
 * adds a crown model above the head and, once f_20919_ is positive, a burst of light rays. The
 * constructor builds both models from the context's baked layers. m_7392_ draws the base model
 * first, then the crown inside its own pushed pose, then the rays in another, so each extra piece
 * works on a separate transform.
 */
package net.selnonex.tnt.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class WitherKingAtomosRenderer extends MobRenderer<WitherKingAtomos, WitherKingAtomosModel<WitherKingAtomos>> {

    private static final ResourceLocation WITHER_INVULNERABLE_LOCATION = new ResourceLocation("apocalypse_tnt:textures/entity/wither_king_atomos_invulnerable.png");
    private static final ResourceLocation WITHER_LOCATION              = new ResourceLocation("apocalypse_tnt:textures/entity/wither_king_atomos.png");
    private final Crown<WitherKingAtomos> crownModel;

    public WitherKingAtomosRenderer(EntityRendererProvider.Context context) {
        super(context, new WitherKingAtomosModel<WitherKingAtomos>(context.m_174023_(ModelLayers.f_171214_)), 1.0F);
        this.m_115326_(new WitherKingAtomosModel.WitherKingAtomosArmorLayer(this, context.m_174027_()));
        crownModel = new Crown<WitherKingAtomos>(context.m_174023_(Crown.LAYER_LOCATION));
    }

    protected int m_6086_(WitherKingAtomos p_115331_, BlockPos p_115332_) {
        // Always returns 15, the top of the light range, so the mob renders fully lit whatever the
        // light at its position.
        return 15;
    }

    public ResourceLocation m_5478_(WitherKingAtomos p_115325_) {
        int i = p_115325_.getSummonProgress();
        // While progress is 80 or below, the texture flickers in 4-tick bands: i=0..3 gives
        // invulnerable, i=4..7 normal, i=8..11 invulnerable again. From 81 to 99 it stays
        // invulnerable, and any positive f_20919_ forces the invulnerable texture at any progress.
        if (i < 100 && (i > 80 || i / 4 % 2 != 1) || p_115325_.f_20919_ > 0) {
            return WITHER_INVULNERABLE_LOCATION;
        } else {
            return WITHER_LOCATION;
        }
    }

    protected void m_7546_(WitherKingAtomos p_115338_, PoseStack p_115339_,
                           float p_115340_) {
        float f = 3.0F;
        int i = p_115338_.getSummonProgress();
        if (i < 100) {
            // Scale grows from 2.0 at progress 0 to 3.0 at 100. For example, progress 40 gives 3 -
            // 0.6 = 2.4, and any value of 100 or more stays at 3.0.
            float f1 = 1.0F - Math.min(1F, (float) i / 100F);
            f -= f1;
        }
        p_115339_.m_85841_(f, f, f);
    }

    public void m_7392_(WitherKingAtomos p_115332_, float p_115334_, float p_115335_,
                        PoseStack p_115336_, MultiBufferSource p_115337_, int p_115338_) {
        super.m_7392_(p_115332_, p_115334_, p_115335_, p_115336_, p_115337_, p_115338_);
        if (p_115332_.m_6084_()) {
            // Crown drawn above the head, following the head rotation.
            p_115336_.m_85836_();
            p_115336_.m_252781_(Axis.f_252529_.m_252977_(180));
            // The offset is negative because of the 180 degree flip above. It is applied before
            // the scale, so m_20192_ plus 1.25 is measured in unscaled units.
            p_115336_.m_85837_(0, -p_115332_.m_20192_() - 1.25f, 0);
            p_115336_.m_252781_(Axis.f_252436_.m_252977_(p_115332_.f_20885_));
            // The crown takes the model's scale before it is drawn.
            this.m_7546_(p_115332_, p_115336_, p_115335_);
            this.crownModel.m_6973_(p_115332_, 0, 0, 0, 0, 0);
            ResourceLocation resource = this.crownModel.getTextureLocation(p_115332_);
            VertexConsumer vertexconsumer2 = p_115337_.m_6299_(RenderType.m_110473_(resource));
            // Uses the body's packed light and the no-overlay value, with alpha 0.5.
            this.crownModel.m_7695_(p_115336_, vertexconsumer2, p_115338_, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.5f);
            p_115336_.m_85841_(2.5f, 2.5f, 2.5f);
            // This pop undoes everything since the push above, including the scale call after the
            // crown draw. They must stay paired, or later rendering inherits the transform.
            p_115336_.m_85849_();
        }
        if (p_115332_.f_20919_ > 0) {

            // Death animation: light rays spreading from the body.
            float f11 = ((float) p_115332_.f_20919_ + p_115335_) / 220.0F;
            float f12 = Math.min(f11 > 0.8F ? (f11 - 0.8F) / 0.2F : 0.0F, 1.0F);
            // A fixed seed of 432 makes every frame pick the same angles and sizes, so the rays
            // grow steadily instead of jumping around.
            RandomSource randomsource = RandomSource.m_216335_(432L);
            VertexConsumer vertexconsumer3 = p_115337_.m_6299_(RenderType.m_110502_());
            p_115336_.m_85836_();
            p_115336_.m_252880_(0.0F, 0.0F, 0.0F);
            // The ray count is (f11 + f11²)/2 × 60; at f11 = 0.5 that is 22.5, so rays 0 to 22 are
            // drawn. Rotations pile up inside the pushed pose, so each ray starts from the
            // previous ray's orientation.
            for (int i = 0; (float) i < (f11 + f11 * f11) / 2.0F * 60.0F; ++i) {
                p_115336_.m_252781_(Axis.f_252529_.m_252977_(randomsource.m_188501_() * 360.0F));
                p_115336_.m_252781_(Axis.f_252436_.m_252977_(randomsource.m_188501_() * 360.0F));
                p_115336_.m_252781_(Axis.f_252403_.m_252977_(randomsource.m_188501_() * 360.0F));
                p_115336_.m_252781_(Axis.f_252529_.m_252977_(randomsource.m_188501_() * 360.0F));
                p_115336_.m_252781_(Axis.f_252436_.m_252977_(randomsource.m_188501_() * 360.0F));
                p_115336_.m_252781_(Axis.f_252403_.m_252977_(randomsource.m_188501_() * 360.0F + f11 * 90.0F));
                // f4 is the ray length, 5 to 25 plus up to 10 more as f12 grows, and f5 is the
                // width, 1 to 3 plus up to 2.
                float f4 = randomsource.m_188501_() * 20.0F + 5.0F + f12 * 10.0F;
                float f5 = randomsource.m_188501_() * 2.0F + 1.0F + f12 * 2.0F;
                Matrix4f matrix4f = p_115336_.m_85850_().m_252922_();
                // The centre alpha falls from 255 to 0 as f12 approaches 1, fading the burst out.
                int j = (int) (255.0F * (1.0F - f12));
                // Three triangles fan out from the shared centre vertex to the three outer points.
                vertex01(vertexconsumer3, matrix4f, j);
                vertex2(vertexconsumer3, matrix4f, f4, f5);
                vertex3(vertexconsumer3, matrix4f, f4, f5);
                vertex01(vertexconsumer3, matrix4f, j);
                vertex3(vertexconsumer3, matrix4f, f4, f5);
                vertex4(vertexconsumer3, matrix4f, f4, f5);
                vertex01(vertexconsumer3, matrix4f, j);
                vertex4(vertexconsumer3, matrix4f, f4, f5);
                vertex2(vertexconsumer3, matrix4f, f4, f5);
            }

            // Pops the pose pushed before the loop, throwing away all the ray rotations.
            p_115336_.m_85849_();
        }
    }

    protected float m_6441_(WitherKingAtomos p_115328_) {
        return 0.0F;
    }

    public static int m_115338_(LivingEntity p_115339_, float p_115340_) {
        return OverlayTexture.m_118093_(OverlayTexture.m_118088_(p_115340_), OverlayTexture.m_118096_(p_115339_.f_20916_ > 0));

    }

    /**
     * The outer points sit 120 degrees apart on a circle of radius f5: (−√3/2, −0.5), (√3/2, −0.5)
     * and (0, 1) in x and z.
     */
    private static final float HALF_SQRT_3 = (float) (Math.sqrt(3.0D) / 2.0D);

    private static void vertex01(VertexConsumer p_115366_, Matrix4f p_115367_, int p_115368_) {
        // The centre vertex is white at the origin, using the given alpha.
        p_115366_.m_252986_(p_115367_, 0.0F, 0.0F, 0.0F).m_6122_(255, 255, 255, p_115368_).m_5752_();
    }

    private static void vertex2(VertexConsumer p_115363_, Matrix4f p_115364_, float p_115365_, float p_115366_) {
        // Outer vertices are red with alpha 0, so each ray fades toward its tip.
        p_115363_.m_252986_(p_115364_, -HALF_SQRT_3 * p_115366_, p_115365_, -0.5F * p_115366_).m_6122_(255, 0, 0, 0).m_5752_();
    }

    private static void vertex3(VertexConsumer p_115369_, Matrix4f p_115370_, float p_115371_, float p_115372_) {
        p_115369_.m_252986_(p_115370_, HALF_SQRT_3 * p_115372_, p_115371_, -0.5F * p_115372_).m_6122_(255, 0, 0, 0).m_5752_();
    }

    private static void vertex4(VertexConsumer p_115373_, Matrix4f p_115374_, float p_115375_, float p_115376_) {
        p_115373_.m_252986_(p_115374_, 0.0F, p_115375_, 1.0F * p_115376_).m_6122_(255, 0, 0, 0).m_5752_();
    }
}
