// Host stand-in (not the game): plain stand-in of ModelPart for the mod's build and tests.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Matrix4f;

/** A node of a model: its children by name; drawing it records the call. */
public class ModelPart {
    public record Draw(Matrix4f pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
    }

    private final Map<String, ModelPart> children;
    private final List<Draw> draws = new ArrayList<>();
    public boolean visible = true;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        if (!visible) return;
        draws.add(new Draw(new Matrix4f(poseStack.m_85850_().m_252922_()), consumer, light, overlay, r, g, b, a));
        for (ModelPart child : children.values()) child.render(poseStack, consumer, light, overlay, r, g, b, a);
    }

    public List<Draw> getDraws() {
        return draws;
    }
}
