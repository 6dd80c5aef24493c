// Host stand-in (not the game): plain stand-in of VertexConsumer for the mod's build and tests.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** Receives vertex data element by element; m_5752_ ends one vertex. */
public interface VertexConsumer {
    // position already transformed
    VertexConsumer vertex(double x, double y, double z);

    // normal already transformed
    VertexConsumer normal(float x, float y, float z);

    VertexConsumer m_6122_(int r, int g, int b, int a);

    VertexConsumer m_7421_(float u, float v);

    // packed overlay coordinates
    VertexConsumer m_86008_(int overlay);

    // packed light
    VertexConsumer m_85969_(int light);

    void m_5752_();

    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) {
        Vector4f v = m.transform(new Vector4f(x, y, z, 1f));
        return vertex(v.x(), v.y(), v.z());
    }

    default VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) {
        Vector3f v = m.transform(new Vector3f(x, y, z));
        return normal(v.x(), v.y(), v.z());
    }
}
