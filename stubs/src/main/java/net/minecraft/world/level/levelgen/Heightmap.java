// Host stand-in (not the game): plain stand-in of Heightmap for the mod's build and tests.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.ZeroBitStorage;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Top of each column of a chunk, read from its sections (so raw section writes are seen). */
public class Heightmap {
    private final ChunkAccess chunk;
    private final Types type;

    public Heightmap(ChunkAccess chunk, Types type) { this.chunk = chunk; this.type = type; }

    /** First y above the highest non-air block at local x, z; the chunk's min y when all air. */
    public int firstAvailable(int x, int z) {
        LevelChunkSection[] sections = chunk.m_7103_();
        for (int i = sections.length - 1; i >= 0; i--) {
            LevelChunkSection s = sections[i];
            if (s.f_62972_.f_188032_.f_188101_ instanceof ZeroBitStorage) { // one state fills the section
                if (s.getBlockState(0, 0, 0).m_60795_()) continue;
                return chunk.sectionYFromIndex(i) * 16 + 16;
            }
            for (int y = 15; y >= 0; y--) {
                if (!s.getBlockState(x, y, z).m_60795_()) return chunk.sectionYFromIndex(i) * 16 + y + 1;
            }
        }
        return chunk.m_141937_();
    }

    public Types type() { return type; }

    /** Every type counts any non-air block in the stand-in. */
    public enum Types { WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
