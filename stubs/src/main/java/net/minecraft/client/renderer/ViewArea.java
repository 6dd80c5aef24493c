// Host stand-in (not the game): plain stand-in of ViewArea for the mod's build and tests.
package net.minecraft.client.renderer;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;
import net.minecraft.core.SectionPos;

/** The render sections of the chunks the client holds; f_110843_ lists them all. */
public class ViewArea {
    private final Long2ObjectLinkedOpenHashMap<ChunkRenderDispatcher.RenderChunk> sections = new Long2ObjectLinkedOpenHashMap<>();
    public ChunkRenderDispatcher.RenderChunk[] f_110843_ = new ChunkRenderDispatcher.RenderChunk[0];

    // adds the sections minSecY..maxSecY (inclusive) of a chunk
    public void addChunk(int chunkX, int chunkZ, int minSecY, int maxSecY) {
        for (int y = minSecY; y <= maxSecY; y++) {
            sections.putIfAbsent(SectionPos.m_123209_(chunkX, y, chunkZ), new ChunkRenderDispatcher.RenderChunk(chunkX << 4, y << 4, chunkZ << 4));
        }
        f_110843_ = sections.values().toArray(new ChunkRenderDispatcher.RenderChunk[0]);
    }

    public void removeChunk(int chunkX, int chunkZ, int minSecY, int maxSecY) {
        for (int y = minSecY; y <= maxSecY; y++) sections.remove(SectionPos.m_123209_(chunkX, y, chunkZ));
        f_110843_ = sections.values().toArray(new ChunkRenderDispatcher.RenderChunk[0]);
    }

    public void clear() {
        sections.clear();
        f_110843_ = new ChunkRenderDispatcher.RenderChunk[0];
    }

    // null when the client holds no such section
    public ChunkRenderDispatcher.RenderChunk get(int secX, int secY, int secZ) {
        return sections.get(SectionPos.m_123209_(secX, secY, secZ));
    }
}
