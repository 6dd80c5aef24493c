// Host stand-in (not the game): plain stand-in of ChunkMap for the mod's build and tests.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;

/** The server level's loaded chunks, keyed by ChunkPos longs. */
public class ChunkMap {
    public final Long2ObjectLinkedOpenHashMap<ChunkHolder> f_140130_ = new Long2ObjectLinkedOpenHashMap<>(); // holders
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) { this.level = level; }

    /** Players that see the chunk: the stand-in counts every player of the level as watching all chunks. */
    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean onlyOnEdge) {
        return onlyOnEdge ? List.of() : new ArrayList<>(level.m_6907_());
    }
}
