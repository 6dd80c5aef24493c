// Host stand-in (not the game): plain stand-in of BlockPos for the mod's build and tests.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Block coordinates. */
public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0); // ZERO

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    /** Block containing the point (coordinates floored). */
    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }
    public static BlockPos m_274446_(Position p) { return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_()); }

    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); } // below
    public BlockPos m_121945_(Direction d) { return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_()); } // relative
    public Vec3 m_252807_() { return new Vec3(m_123341_() + 0.5, m_123342_() + 0.5, m_123343_() + 0.5); } // centre
    public BlockPos m_7949_() { return new BlockPos(this); } // immutable copy
    public BlockPos m_175288_(int y) { return new BlockPos(m_123341_(), y, m_123343_()); } // same x, z at y

    /** Squared distance from the block's centre to the point. */
    public double m_203198_(double x, double y, double z) {
        double dx = m_123341_() + 0.5 - x, dy = m_123342_() + 0.5 - y, dz = m_123343_() + 0.5 - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** A position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        public MutableBlockPos(double x, double y, double z) { this(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }

        public MutableBlockPos set(int x, int y, int z) { m_142451_(x); m_142448_(y); m_142443_(z); return this; } // set
        public MutableBlockPos m_122173_(Direction d) { return move(d.m_122429_(), d.m_122430_(), d.m_122431_()); } // move
        public MutableBlockPos move(int dx, int dy, int dz) { return set(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); } // move
    }
}
