// Host stand-in (not the game): plain stand-in of MultiBufferSource for the mod's build and tests.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Gives the vertex buffer for a render type. */
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);
}
