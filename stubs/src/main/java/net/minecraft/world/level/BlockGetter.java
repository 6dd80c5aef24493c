// Host stand-in (not the game): plain stand-in of BlockGetter for the mod's build and tests.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Read access to blocks. */
public interface BlockGetter extends LevelHeightAccessor {
    BlockState m_8055_(BlockPos pos); // block state

    @Nullable
    BlockEntity m_7702_(BlockPos pos); // block entity

    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); } // fluid state

    default int m_7146_(BlockPos pos) { return m_8055_(pos).m_60791_(); } // light emitted by the block

    /** Hit of the segment on the given shape at pos. */
    @Nullable
    default BlockHitResult m_45558_(Vec3 from, Vec3 to, BlockPos pos, VoxelShape shape, BlockState state) {
        return shape.m_83220_(from, to, pos);
    }

    // may a clip read this position (a level: only where its chunk is loaded, as unloaded chunks hold no entities that tick)
    default boolean clipReaches(BlockPos pos) { return true; }

    /** Walks the blocks along the context's segment (up to the first position it may not read) and returns the first block or fluid hit. */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        int ex = Mth.m_14107_(to.f_82479_), ey = Mth.m_14107_(to.f_82480_), ez = Mth.m_14107_(to.f_82481_);
        int sx = Mth.m_14205_(dx), sy = Mth.m_14205_(dy), sz = Mth.m_14205_(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1 - (from.f_82479_ - x) : from.f_82479_ - x);
        double ty = tdy * (sy > 0 ? 1 - (from.f_82480_ - y) : from.f_82480_ - y);
        double tz = tdz * (sz > 0 ? 1 - (from.f_82481_ - z) : from.f_82481_ - z);
        for (int steps = 0; steps < 100000; steps++) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!clipReaches(pos)) break;
            BlockState state = m_8055_(pos);
            BlockHitResult block = m_45558_(from, to, pos, ctx.m_45694_(state, this, pos), state);
            BlockHitResult fluid = ctx.m_45698_(m_6425_(pos), this, pos).m_83220_(from, to, pos);
            if (block != null || fluid != null) {
                if (block == null) return fluid;
                if (fluid == null) return block;
                return from.m_82557_(block.m_82450_()) <= from.m_82557_(fluid.m_82450_()) ? block : fluid;
            }
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) { if (tx > 1) break; x += sx; tx += tdx; }
            else if (ty <= tz) { if (ty > 1) break; y += sy; ty += tdy; }
            else { if (tz > 1) break; z += sz; tz += tdz; }
        }
        Vec3 d = from.m_82546_(to);
        Direction face = Math.abs(d.f_82479_) >= Math.abs(d.f_82480_) && Math.abs(d.f_82479_) >= Math.abs(d.f_82481_)
                ? (d.f_82479_ > 0 ? Direction.EAST : Direction.WEST)
                : Math.abs(d.f_82480_) >= Math.abs(d.f_82481_) ? (d.f_82480_ > 0 ? Direction.UP : Direction.DOWN)
                : (d.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH);
        return BlockHitResult.miss(to, face, BlockPos.m_274446_(to));
    }
}
