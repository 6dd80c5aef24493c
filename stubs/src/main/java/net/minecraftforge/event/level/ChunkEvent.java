// Host stand-in (not the game): plain stand-in of ChunkEvent for the mod's build and tests.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkEvent extends LevelEvent {
    private final ChunkAccess chunk;

    public ChunkEvent(ChunkAccess chunk, LevelAccessor level) {
        super(level);
        this.chunk = chunk;
    }

    public ChunkAccess getChunk() { return chunk; }

    /** A chunk was loaded into a level; newChunk when it was just generated. */
    public static class Load extends ChunkEvent {
        private final boolean newChunk;

        public Load(ChunkAccess chunk, LevelAccessor level, boolean newChunk) {
            super(chunk, level);
            this.newChunk = newChunk;
        }

        public boolean isNewChunk() { return newChunk; }
    }

    /** A chunk was unloaded from a level. */
    public static class Unload extends ChunkEvent {
        public Unload(ChunkAccess chunk, LevelAccessor level) { super(chunk, level); }
    }
}
