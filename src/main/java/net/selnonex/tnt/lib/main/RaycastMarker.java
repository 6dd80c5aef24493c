/*
 * Marks cells of a cube of side 2*radius+1, centred on a world position, as bits of a FastBitSet,
 * then applies the explosion to every marked cell. mark and getAndSet map world coordinates to a
 * bit index, with z the slowest-varying axis and x the fastest. removeVanillaWise walks the set
 * bits in index order and turns each back into world coordinates. For each cell it reads the block
 * from a cached chunk, triggers m_7592_ on explosive blocks, passes the cell to ExplosionHandler
 * and may place fire.
 */
package net.selnonex.tnt.lib.main;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.selnonex.tnt.lib.main.tnts.ExplosiveBlock;

public final class RaycastMarker extends FastBitSet {
    private final int size;
    private final int offset;
    /**
     * Step between consecutive z layers (size * size), despite the name; y steps by size and x by
     * 1.
     */
    private final int strideY;

    private final int centerX, centerY, centerZ, radius;

    public final int getSize() {
        return size;
    }

    /**
     * The bit count is the cube volume, e.g. radius 1 gives 27. offset folds the shift from world
     * to cube coordinates into one constant, so an index equals (z-cz+radius)*strideY +
     * (y-cy+radius)*size + (x-cx+radius).
     */
    public RaycastMarker(int radius, int cx, int cy, int cz) {
        super((2 * radius + 1) * (2 * radius + 1) * (2 * radius + 1));

        this.centerX = cx; this.centerY = cy; this.centerZ = cz;
        this.radius = radius;
        this.size = 2 * radius + 1;
        this.strideY = this.size * this.size;
        this.offset = radius * (this.strideY + this.size + 1) -
                cz * this.strideY -
                cy * this.size -
                cx;
    }

    /**
     * Coordinates must lie within radius of the centre on every axis; others land on another cell
     * or outside the bit range. With radius 1 the centre maps to 9 + 3 + 1 = 13 and (cx-1, cy-1,
     * cz-1) maps to 0.
     */
    public final void mark(int x, int y, int z) {
        int index = z * this.strideY + y * this.size + x + this.offset;
        this.setBit(index);
    }

    /**
     * Computes the same index as mark and hands it to the index-based getAndSet of FastBitSet.
     */
    public final boolean getAndSet(int x, int y, int z) {
        int index = z * this.strideY + y * this.size + x + this.offset;
        return this.getAndSet(index);
    }

    /**
     * Returns how many marked cells were processed. Only the local copy of each word is cleared,
     * so the marks stay set afterwards. minSec must be the section index held at curSections[0],
     * as a cell's section is found by subtracting it from real_y >> 4.
     */
    public final int removeVanillaWise(ServerLevel level,
                                       int minSec, boolean fire, RandomSource random,
                                       @Nullable Explosion explosion)
    {
        int visited = 0;

        long[] bits = this.getBits();

        int radius = this.radius;
        int size = 2*radius+1;
        int strideY = size*size;
        int minBuildHeight = level.m_141937_();

        // Two reused mutable positions avoid an allocation per cell; the cell below gets its own
        // so that fastPos still holds the cell when fire is placed.
        FastMutableBlockPos fastPos = new FastMutableBlockPos(), fireBelowPos = new FastMutableBlockPos();

        LevelChunkSection[] curSections = null;
        int lastChunkX, lastChunkZ;
        // The chunk is cached and fetched again only when a cell falls in a different chunk
        // column, which, with x varying fastest, happens mainly when a row crosses a 16-block
        // boundary.
        LevelChunk curChunk = level.m_6325_(
                lastChunkX = this.centerX >> 4,
                lastChunkZ = this.centerZ >> 4
        );
        curSections = curChunk.m_7103_();

        int curChunkX, curChunkZ;
        int real_x, real_y, real_z;
        int adjusted;
        int rem;
        int zOff, yOff, xOff;

        BlockState cur_state;
        LevelChunkSection section;

        for (int arrayIndex = 0; arrayIndex < bits.length; ++arrayIndex) {
            long word = bits[arrayIndex];
            if (word != 0) {

                int baseIndex = arrayIndex << 6;

                while(word != 0) {
                    // Takes the lowest set bit; word &= word - 1 below clears it, so each bit is
                    // handled once.
                    int bitIndex = Long.numberOfTrailingZeros(word);
                    adjusted = baseIndex + bitIndex;

                    // Splits the index back into cube offsets: with radius 1, index 13 gives zOff
                    // 1, rem 4, yOff 1, xOff 1, which is the centre.
                    zOff = adjusted / strideY;
                    rem = adjusted % strideY;
                    yOff = rem / size;
                    xOff = rem % size;

                    real_x = xOff - radius + this.centerX;
                    real_y = yOff - radius + this.centerY;
                    real_z = zOff - radius + this.centerZ;

                    curChunkX = real_x >> 4;
                    curChunkZ = real_z >> 4;

                    if (curChunkX != lastChunkX || curChunkZ != lastChunkZ) {
                        curChunk = level.m_6325_(curChunkX, curChunkZ);
                        curSections = curChunk.m_7103_();
                        lastChunkX = curChunkX;
                        lastChunkZ = curChunkZ;
                    }

                    // The >> 4 shifts floor toward negative infinity and & 15 gives the position
                    // inside the 16-block section, so negative coordinates land correctly too.
                    section = curSections[(real_y >> 4) - minSec];
                    cur_state = section.m_63019_().m_63087_(real_x & 15, real_y & 15, real_z & 15);

                    fastPos.set(real_x, real_y, real_z);

                    // Explosive blocks get m_7592_ before ExplosionHandler processes their
                    // position; vanilla TNT only with an explosion, as its m_7592_ reads the
                    // explosion's source.
                    if(explosion != null && cur_state.m_60734_() instanceof TntBlock || cur_state.m_60734_() instanceof ExplosiveBlock)
                        cur_state.m_60734_().m_7592_(level, fastPos, explosion);

                    ExplosionHandler.setBlockFastPositionAndChunk(level, curChunk, fastPos, cur_state);

                    // Fire is tried only when fire is set, the random draw returns 0 and real_y -
                    // 1 is above the m_141937_ height; the block below is read from the same chunk
                    // through ExplosionHandler.getBlockFastChunk and must pass m_60804_.
                    if(fire && random.m_188503_(3) == 0 && real_y - 1 > minBuildHeight &&
                            ExplosionHandler.getBlockFastChunk(curChunk, real_x, real_y - 1, real_z, minSec)
                            .m_60804_(level, fireBelowPos.set(real_x, real_y - 1, real_z)))
                        level.m_46597_(fastPos, BaseFireBlock.m_49245_(level, fastPos));

                    ++visited;
                    word &= word - 1;
                }
            }
        }
        return visited;
    }
}
