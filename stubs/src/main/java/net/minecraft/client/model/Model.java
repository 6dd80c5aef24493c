// Host stand-in (not the game): plain stand-in of Model for the mod's build and tests.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** A model that draws itself into a vertex consumer. */
public abstract class Model {
    public abstract void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a);
}
