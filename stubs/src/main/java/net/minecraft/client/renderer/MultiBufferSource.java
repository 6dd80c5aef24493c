// Host stand-in (not the game): plain stand-in of MultiBufferSource for the mod's build and tests.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Gives the vertex buffer for a render type. */
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** One finished vertex as it was given (position and normal already transformed). */
    record Vertex(float x, float y, float z, int r, int g, int b, int a, float u, float v, int overlay, int light, float nx, float ny, float nz) {
    }

    /** Stand-in: keeps every vertex drawn, by render type, in drawing order. */
    class Recording implements MultiBufferSource {
        /**
         * The game's MultiBufferSource has no recording source like this; here each render type
         * keeps one Recorder, and its vertices are stored in memory instead of being drawn.
         */
        private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new Recorder());
        }

        public Map<RenderType, Recorder> buffers() {
            return buffers;
        }

        public List<Vertex> vertices(RenderType type) {
            Recorder r = buffers.get(type);
            return r == null ? List.of() : r.vertices;
        }

        public int vertexCount() {
            return buffers.values().stream().mapToInt(r -> r.vertices.size()).sum();
        }
    }

    class Recorder implements VertexConsumer {
        public final List<Vertex> vertices = new ArrayList<>();
        private float x, y, z, u, v, nx, ny, nz;
        private int r = 255, g = 255, b = 255, a = 255, overlay, light;

        @Override
        public VertexConsumer vertex(double x, double y, double z) {
            this.x = (float) x;
            this.y = (float) y;
            this.z = (float) z;
            return this;
        }

        @Override
        public VertexConsumer normal(float x, float y, float z) {
            nx = x;
            ny = y;
            nz = z;
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int overlay) {
            this.overlay = overlay;
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int light) {
            this.light = light;
            return this;
        }

        @Override
        public void m_5752_() {
            vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
        }
    }
}
