// Host stand-in (not the game): plain stand-in of VoxelShape for the mod's build and tests.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A block's shape as boxes in block units (0..1), relative to the block's corner. */
public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public List<AABB> boxes() { return boxes; } // toAabbs
    public boolean isEmpty() { return boxes.isEmpty(); } // isEmpty

    /** First hit of the segment from..to on this shape placed at pos; null when it misses. */
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        double best = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB b : boxes) {
            AABB w = b.m_82338_(pos);
            double[] lo = {w.f_82288_, w.f_82289_, w.f_82290_}, hi = {w.f_82291_, w.f_82292_, w.f_82293_};
            double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {dx, dy, dz};
            double tIn = 0, tOut = 1;
            int axisIn = -1;
            boolean ok = true;
            for (int a = 0; a < 3 && ok; a++) {
                if (Math.abs(d[a]) < 1.0E-12) {
                    if (o[a] < lo[a] || o[a] > hi[a]) ok = false;
                    continue;
                }
                double t1 = (lo[a] - o[a]) / d[a], t2 = (hi[a] - o[a]) / d[a];
                if (t1 > t2) { double t = t1; t1 = t2; t2 = t; }
                if (t1 > tIn) { tIn = t1; axisIn = a; }
                tOut = Math.min(tOut, t2);
                if (tIn > tOut) ok = false;
            }
            if (ok && tIn < best) {
                best = tIn;
                bestFace = axisIn < 0 ? Direction.UP : switch (axisIn) {
                    case 0 -> dx > 0 ? Direction.WEST : Direction.EAST;
                    case 1 -> dy > 0 ? Direction.DOWN : Direction.UP;
                    default -> dz > 0 ? Direction.NORTH : Direction.SOUTH;
                };
            }
        }
        if (bestFace == null) return null;
        Vec3 at = from.m_82520_(dx * best, dy * best, dz * best);
        return new BlockHitResult(at, bestFace, pos, best == 0);
    }
}
