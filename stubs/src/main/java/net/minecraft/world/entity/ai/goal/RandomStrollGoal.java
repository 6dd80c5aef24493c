// Host stand-in (not the game): plain stand-in of RandomStrollGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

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
}
