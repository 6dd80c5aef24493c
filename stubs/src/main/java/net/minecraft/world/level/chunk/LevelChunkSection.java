// Host stand-in (not the game): plain stand-in of LevelChunkSection for the mod's build and tests.
package net.minecraft.world.level.chunk;

import net.minecraft.core.IdMapper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** One 16x16x16 cube of a chunk; its block states live in f_62972_. */
public class LevelChunkSection {
    /** Global ids of block states, given on first use. */
    public static final IdMapper<BlockState> BLOCK_STATE_IDS = new IdMapper<>();

    public final PalettedContainer<BlockState> f_62972_;
    private int nonAirCount;

    public LevelChunkSection() { this(Blocks.f_50016_.m_49966_()); }

    /** A section filled with one state (a single-value palette). */
    public LevelChunkSection(BlockState fill) {
        this.f_62972_ = new PalettedContainer<>(BLOCK_STATE_IDS, fill);
        this.nonAirCount = fill.m_60795_() ? 0 : PalettedContainer.SIZE;
    }

    public PalettedContainer<BlockState> m_63019_() { return f_62972_; } // states

    public BlockState getBlockState(int x, int y, int z) { return f_62972_.m_63087_(x, y, z); }
    public BlockState m_62982_(int x, int y, int z) { return f_62972_.m_63087_(x, y, z); } // get

    /** Stores the state (lock is accepted for the game's signature) and returns the old one. */
    public BlockState m_62986_(int x, int y, int z, BlockState state, boolean lock) { return setBlockState(x, y, z, state); }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        BlockState old = f_62972_.getAndSet(x, y, z, state);
        if (!old.m_60795_()) nonAirCount--;
        if (!state.m_60795_()) nonAirCount++;
        return old;
    }

    /** Recounts non-air blocks from the storage (needed after raw writes to the arrays). */
    public void recalcBlockCounts() {
        int n = 0;
        for (int i = 0; i < PalettedContainer.SIZE; i++) if (!f_62972_.get(i).m_60795_()) n++;
        nonAirCount = n;
    }

    public int nonAirCount() { return nonAirCount; }

    public boolean m_188008_() { return nonAirCount == 0; } // hasOnlyAir
}
