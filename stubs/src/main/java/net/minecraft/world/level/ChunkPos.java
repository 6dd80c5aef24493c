// Host stand-in (not the game): plain stand-in of ChunkPos for the mod's build and tests.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Chunk coordinates; the long form has x in the low 32 bits and z in the high 32 bits. */
public class ChunkPos {
    public final int f_45578_; // x
    public final int f_45579_; // z

    public ChunkPos(int x, int z) { this.f_45578_ = x; this.f_45579_ = z; }
    public ChunkPos(BlockPos pos) { this(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public ChunkPos(long packed) { this((int) packed, (int) (packed >>> 32)); }

    public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; } // asLong

    @Override public boolean equals(Object o) { return o instanceof ChunkPos p && p.f_45578_ == f_45578_ && p.f_45579_ == f_45579_; }
    @Override public int hashCode() { return Long.hashCode(asLong(f_45578_, f_45579_)); }
    @Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
