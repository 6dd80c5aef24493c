/*
 * A BlockPos subclass whose set, add, mult and changeY calls change this instance in place and
 * return it for chaining, while m_7949_ hands out a new BlockPos built from it.
 */
package net.selnonex.tnt.lib.main;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

@SuppressWarnings("ALL")
public final class FastMutableBlockPos extends BlockPos {


    public FastMutableBlockPos() {
        this(0, 0, 0);
    }

    public FastMutableBlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public FastMutableBlockPos(double x, double y, double z) {
        // Each double goes through Mth.m_14107_ before reaching the int constructor.
        this(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    public FastMutableBlockPos(Vec3 pos) {
        this(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }


    /**
     * True only when all three coordinate accessors return 0.
     */
    public final boolean isZero() {
        return m_123341_() == 0 && m_123343_() == 0 && m_123342_() == 0;
    }

    public final FastMutableBlockPos set(int x, int y, int z) {
        this.m_142451_(x);
        this.m_142448_(y);
        this.m_142443_(z);
        return this;
    }

    public final FastMutableBlockPos add(int x, int y, int z) {
        this.m_142451_(this.m_123341_() + x);
        this.m_142448_(this.m_123342_() + y);
        this.m_142443_(this.m_123343_() + z);
        return this;
    }

    /**
     * Each component is multiplied as a double and cast back to int, which truncates toward zero:
     * 5 * 0.5 gives 2 and -5 * 0.5 gives -2.
     */
    public final FastMutableBlockPos mult(double x, double y, double z) {
        this.m_142451_((int) (this.m_123341_() * x));
        this.m_142448_((int) (this.m_123342_() * y));
        this.m_142443_((int) (this.m_123343_() * z));
        return this;
    }

    public final FastMutableBlockPos changeY(int y) {
        this.m_142448_(y);
        return this;
    }

    /**
     * Returns a newly constructed BlockPos, so the caller gets an object distinct from this
     * mutable one.
     */
    public final BlockPos m_7949_() {
        return new BlockPos(this);
    }

}
