// Host stand-in (not the game): plain stand-in of ViewArea for the mod's build and tests.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;

/** The render sections around the camera. */
public class ViewArea {
    public ChunkRenderDispatcher.RenderChunk[] f_110843_ = new ChunkRenderDispatcher.RenderChunk[0];

    // makes the sections of the given section ranges (inclusive)
    public void fill(int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
        int n = (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
        f_110843_ = new ChunkRenderDispatcher.RenderChunk[Math.max(0, n)];
        int i = 0;
        for (int x = minX; x <= maxX; x++)
            for (int y = minY; y <= maxY; y++)
                for (int z = minZ; z <= maxZ; z++)
                    f_110843_[i++] = new ChunkRenderDispatcher.RenderChunk(x << 4, y << 4, z << 4);
    }

    public ChunkRenderDispatcher.RenderChunk get(int secX, int secY, int secZ) {
        for (ChunkRenderDispatcher.RenderChunk c : f_110843_) {
            if (c.getOriginX() == secX << 4 && c.getOriginY() == secY << 4 && c.getOriginZ() == secZ << 4) return c;
        }
        return null;
    }
}
