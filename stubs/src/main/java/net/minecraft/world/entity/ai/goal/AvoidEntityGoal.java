// Host stand-in (not the game): plain stand-in of AvoidEntityGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

// Runs straight away from the nearest entity of the avoided class within maxDist, faster when it is close.
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_; // mob
    protected final Class<T> f_25022_; // avoidClass
    protected final float f_25020_; // maxDist
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    @Nullable
    protected T toAvoid;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this.f_25015_ = mob;
        this.f_25022_ = avoidClass;
        this.f_25020_ = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    /**
     * Unlike the game, this finds the nearest live match in the box with no line-of-sight check,
     * and never checks that a flee spot is reachable or farther from the threat.
     */
    @Override
    public boolean m_8036_() {
        toAvoid = null;
        double best = Double.MAX_VALUE;
        for (T e : f_25015_.m_9236_().m_6443_(f_25022_, f_25015_.m_20191_().m_82377_(f_25020_, 3.0D, f_25020_),
                e -> e != f_25015_ && e.m_6084_())) {
            double d = f_25015_.m_20280_(e);
            if (d < best) {
                best = d;
                toAvoid = e;
            }
        }
        return toAvoid != null;
    }

    @Override
    public boolean m_8045_() {
        return !f_25015_.m_21573_().isDone();
    }

    @Override
    public void m_8056_() {
        Vec3 away = f_25015_.m_20182_().m_82546_(toAvoid.m_20182_()).m_82541_().m_82490_(f_25020_);
        Vec3 spot = f_25015_.m_20182_().m_82549_(away);
        // Speed is chosen once at start here, while the game rechecks this 7-block sprint distance
        // every tick.
        double speed = f_25015_.m_20280_(toAvoid) < 49.0D ? sprintSpeedModifier : walkSpeedModifier;
        f_25015_.m_21573_().moveTo(spot.f_82479_, spot.f_82480_, spot.f_82481_, speed);
    }

    @Override
    public void m_8041_() {
        toAvoid = null;
        f_25015_.m_21573_().m_26573_();
    }
}
