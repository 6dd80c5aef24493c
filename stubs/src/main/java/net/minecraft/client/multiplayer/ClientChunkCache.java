// Host stand-in (not the game): plain stand-in of ClientChunkCache for the mod's build and tests.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** The client's copies of the chunks, keyed by chunk position, and its own light engine. */
public class ClientChunkCache extends ChunkSource {
    private final ClientLevel level;
    private final LevelLightEngine lightEngine;
    private final Long2ObjectMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();

    public ClientChunkCache(ClientLevel level, LevelLightEngine lightEngine) {
        this.level = level;
        this.lightEngine = lightEngine;
    }

    public ClientLevel getLevel() {
        return level;
    }

    // null when the client does not hold that chunk
    @Override
    public LevelChunk m_7131_(int x, int z) {
        return chunks.get(key(x, z));
    }

    // the client cannot load or make chunks: it has only those the server sent
    @Override
    public LevelChunk getChunk(int x, int z, boolean load) {
        return m_7131_(x, z);
    }

    @Override
    public LevelLightEngine m_7827_() {
        return lightEngine;
    }

    public void putChunk(int x, int z, LevelChunk chunk) {
        chunks.put(key(x, z), chunk);
    }

    public void dropChunk(int x, int z) {
        chunks.remove(key(x, z));
    }

    private static long key(int x, int z) {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }
}
