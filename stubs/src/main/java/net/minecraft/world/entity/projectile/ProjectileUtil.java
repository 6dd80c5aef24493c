// Host stand-in (not the game): plain stand-in of ProjectileUtil for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    // What the entity hits moving by its motion this tick: the nearest entity that passes filter, else the block hit (or miss).
    public static HitResult m_278158_(Entity e, Predicate<Entity> filter) {
        Level level = e.m_9236_();
        Vec3 from = e.m_20182_(), motion = e.m_20184_(), to = from.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        AABB box = e.m_20191_();
        AABB swept = new AABB(Math.min(box.f_82288_, box.f_82288_ + motion.f_82479_) - 1, Math.min(box.f_82289_, box.f_82289_ + motion.f_82480_) - 1,
                Math.min(box.f_82290_, box.f_82290_ + motion.f_82481_) - 1, Math.max(box.f_82291_, box.f_82291_ + motion.f_82479_) + 1,
                Math.max(box.f_82292_, box.f_82292_ + motion.f_82480_) + 1, Math.max(box.f_82293_, box.f_82293_ + motion.f_82481_) + 1);
        Entity best = null;
        double bestT = Double.MAX_VALUE;
        for (Entity other : level.m_6249_(e, swept, filter)) {
            double t = segmentHit(from, to, other.m_20191_().m_82400_(0.3));
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = other;
            }
        }
        if (best == null) return hit;
        return new EntityHitResult(best, from.m_82549_(to.m_82546_(from).m_82490_(bestT)));
    }

    // fraction 0..1 along from->to where it enters box, or -1
    private static double segmentHit(Vec3 from, Vec3 to, AABB b) {
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
        double tMin = 0, tMax = 1;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (o[i] < lo[i] || o[i] > hi[i]) return -1;
            } else {
                double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return -1;
            }
        }
        return tMin;
    }

    // Turn the entity's rotation part of the way (by factor) toward its direction of motion.
    public static void m_37284_(Entity e, float factor) {
        Vec3 m = e.m_20184_();
        // Zero motion returns with the rotation untouched; the game's method has no such early
        // return.
        if (m.m_82556_() == 0) return;
        float yaw = (float) (Math.atan2(m.f_82481_, m.f_82479_) * (180F / Math.PI)) + 90.0F;
        float pitch = (float) (Math.atan2(m.m_165924_(), m.f_82480_) * (180F / Math.PI)) - 90.0F;
        e.m_146926_(lerpAngle(e.f_19860_, pitch, factor));
        e.m_146922_(lerpAngle(e.f_19859_, yaw, factor));
    }

    private static float lerpAngle(float from, float to, float f) {
        // Takes the short way round: turning from 170 to -170 gives d = 20, not -340. The game's
        // method instead shifts the previous-rotation fields by whole turns before lerping; here
        // those fields are never changed.
        float d = ((to - from) % 360 + 540) % 360 - 180;
        return from + f * d;
    }
}
