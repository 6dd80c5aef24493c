// Host stand-in (not the game): plain stand-in of ModelPart for the mod's build and tests.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A node of a model: cubes, pose, named children. Rendering sends each cube's six faces to the consumer. */
public class ModelPart {
    /** A box in pixels (1/16 block) with its texture offset. */
    public record Cube(float x, float y, float z, float w, float h, float d, float grow, int u, int v) {
    }

    private static final int[][] FACES = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};
    private static final float[][] NORMALS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final int texWidth;
    private final int texHeight;
    public float f_104200_; // x offset, pixels
    public float f_104201_; // y
    public float f_104202_; // z
    public float f_104203_; // x rotation, radians
    public float f_104204_; // y rotation
    public float f_104205_; // z rotation
    public boolean f_104207_ = true; // visible

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, int texWidth, int texHeight) {
        this.cubes = cubes;
        this.children = children;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }

    public ModelPart m_171324_(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public List<Cube> cubes() {
        return cubes;
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104306_(poseStack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        poseStack.m_85836_();
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        int ri = (int) (r * 255), gi = (int) (g * 255), bi = (int) (b * 255), ai = (int) (a * 255);
        for (Cube c : cubes) {
            float[] lo = {(c.x - c.grow) / 16, (c.y - c.grow) / 16, (c.z - c.grow) / 16};
            float[] hi = {(c.x + c.w + c.grow) / 16, (c.y + c.h + c.grow) / 16, (c.z + c.d + c.grow) / 16};
            // Every face samples the same texture rectangle, from (u, v) to (u+w+d, v+h+d). The
            // game instead unfolds the box, so each face takes its own region of the texture.
            float u0 = (float) c.u / texWidth, v0 = (float) c.v / texHeight;
            float u1 = (c.u + c.w + c.d) / texWidth, v1 = (c.v + c.h + c.d) / texHeight;
            for (int f = 0; f < 6; f++) {
                for (int k = 0; k < 4; k++) {
                    int i = FACES[f][k];
                    consumer.m_252986_(pose, (i & 1) == 0 ? lo[0] : hi[0], (i & 2) == 0 ? lo[1] : hi[1], (i & 4) == 0 ? lo[2] : hi[2])
                            .m_6122_(ri, gi, bi, ai).m_7421_(k < 2 ? u0 : u1, k == 0 || k == 3 ? v0 : v1)
                            .m_86008_(overlay).m_85969_(light).m_252939_(normal, NORMALS[f][0], NORMALS[f][1], NORMALS[f][2]).m_5752_();
                }
            }
        }
        for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        poseStack.m_85849_();
    }
}
