// Host stand-in (not the game): plain stand-in of TntMinecartRenderer for the mod's build and tests.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.state.BlockState;

/** Holds the helper that draws a TNT block, optionally flashing white. */
public class TntMinecartRenderer {
    public static void m_234661_(BlockRenderDispatcher dispatcher, BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, boolean white) {
        int overlay = white ? OverlayTexture.m_118093_(OverlayTexture.m_118088_(1.0F), 0) : OverlayTexture.f_118083_;
        dispatcher.m_110912_(state, poseStack, buffers, light, overlay);
    }
}
