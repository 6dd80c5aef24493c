// Host stand-in (not the game): plain stand-in of LevelRenderer for the mod's build and tests.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;

/** The level renderer: its render sections, marked dirty when blocks change. */
public class LevelRenderer {
    public final ViewArea f_109469_ = new ViewArea();

    // marks the section at section coordinates dirty
    public void m_109490_(int secX, int secY, int secZ) {
        ChunkRenderDispatcher.RenderChunk c = f_109469_.get(secX, secY, secZ);
        if (c != null) c.m_112828_(false);
    }
}
