// Host stand-in (not the game): plain stand-in of ChunkSource for the mod's build and tests.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** Gives a level its chunks and light engine. */
public abstract class ChunkSource implements AutoCloseable {
    /** The chunk if it is loaded, else null. */
    @Nullable
    public abstract LevelChunk m_7131_(int x, int z);

    /** The chunk, loading or making it when load is true; null when not loaded and load is false. */
    @Nullable
    public abstract LevelChunk getChunk(int x, int z, boolean load);

    public abstract LevelLightEngine m_7827_(); // light engine

    public boolean hasChunk(int x, int z) { return m_7131_(x, z) != null; } // has chunk

    @Override public void close() {}
}
