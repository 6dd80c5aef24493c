// Host stand-in (not the game): plain stand-in of RandomStrollGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

// About once per interval walks (straight, no path finding) to a random spot up to 10 blocks away.
public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_; // mob
    protected final double f_25729_; // speedModifier
    protected int f_25730_; // interval

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.f_25725_ = mob;
        this.f_25729_ = speedModifier;
        this.f_25730_ = interval;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return f_25725_.m_217043_().m_188503_(this.m_183277_(f_25730_)) == 0;
    }

    @Override
    public boolean m_8045_() {
        return !f_25725_.m_21573_().isDone();
    }

    @Override
    public void m_8056_() {
        Vec3 spot = this.getPosition();
        if (spot != null) {
            f_25725_.m_21573_().moveTo(spot.f_82479_, spot.f_82480_, spot.f_82481_, f_25729_);
        }
    }

    @Override
    public void m_8041_() {
        f_25725_.m_21573_().m_26573_();
    }

    @Nullable
    protected Vec3 getPosition() {
        return new Vec3(f_25725_.m_20185_() + f_25725_.m_217043_().m_188503_(21) - 10, f_25725_.m_20186_(),
                f_25725_.m_20189_() + f_25725_.m_217043_().m_188503_(21) - 10);
    }
}
