// Host stand-in (not the game): plain stand-in of ChunkAccess for the mod's build and tests.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** A 16-wide column of sections, bottom section first. */
public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos pos; // position
    protected final LevelChunkSection[] sections; // sections
    protected final LevelHeightAccessor heightAccessor; // height of the level
    protected final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos, LevelHeightAccessor height) {
        this.pos = pos;
        this.heightAccessor = height;
        this.sections = new LevelChunkSection[height.sectionCount()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public ChunkPos m_7697_() { return pos; }
    public LevelChunkSection[] m_7103_() { return sections; }
    public LevelChunkSection m_183278_(int index) { return sections[index]; }
    public int m_141928_() { return heightAccessor.m_141928_(); }
    public int m_141937_() { return heightAccessor.m_141937_(); }
    public void m_8092_(boolean unsaved) { this.unsaved = unsaved; }
    public boolean isUnsaved() { return unsaved; }

    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        if (isOutsideBuildHeight(y)) return Blocks.f_50016_.m_49966_();
        return sections[sectionIndex(y)].getBlockState(pos.m_123341_() & 15, y & 15, pos.m_123343_() & 15);
    }

    /** Stores the state; returns the old one, or null when nothing changed or y is outside. */
    @Nullable
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moving) {
        int y = pos.m_123342_();
        if (isOutsideBuildHeight(y)) return null;
        BlockState old = sections[sectionIndex(y)].setBlockState(pos.m_123341_() & 15, y & 15, pos.m_123343_() & 15, state);
        if (old == state) return null;
        unsaved = true;
        return old;
    }

    public Heightmap heightmap(Heightmap.Types type) { return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t)); } // heightmap

    /** y of the highest block of the column (local x, z) for the heightmap type; below the floor if none. */
    public int height(Heightmap.Types type, int x, int z) { return heightmap(type).firstAvailable(x & 15, z & 15) - 1; }
}
