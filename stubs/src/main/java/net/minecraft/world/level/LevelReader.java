// Host stand-in (not the game): plain stand-in of LevelReader for the mod's build and tests.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

/** Read access to blocks, chunks, light and dimension. */
public interface LevelReader extends BlockGetter {
    DimensionType m_6042_(); // dimension type

    ChunkAccess m_46865_(BlockPos pos); // chunk holding pos (loaded on demand; null if the source can't)

    boolean m_46805_(BlockPos pos); // chunk holding pos is loaded

    int m_45517_(LightLayer layer, BlockPos pos); // stored light of the layer

    int m_6924_(Heightmap.Types type, int x, int z); // y just above the highest block of the column

    boolean m_5776_(); // client side

    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); } // is air
}
