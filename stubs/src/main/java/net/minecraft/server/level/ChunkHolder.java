// Host stand-in (not the game): plain stand-in of ChunkHolder for the mod's build and tests.
package net.minecraft.server.level;

import javax.annotation.Nullable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/** Holds one loaded chunk of a ChunkMap. */
public class ChunkHolder {
    private final ChunkPos pos;
    @Nullable private LevelChunk chunk;

    public ChunkHolder(ChunkPos pos, @Nullable LevelChunk chunk) { this.pos = pos; this.chunk = chunk; }

    public ChunkPos pos() { return pos; } // position
    @Nullable public LevelChunk chunk() { return chunk; } // full chunk if loaded
    public void setChunk(@Nullable LevelChunk chunk) { this.chunk = chunk; }

    /** Why a chunk could not be given. */
    public interface ChunkLoadingFailure {
        ChunkLoadingFailure UNLOADED = new ChunkLoadingFailure() { // UNLOADED
            @Override public String toString() { return "UNLOADED"; }
        };
    }
}
