// Host stand-in (not the game): plain stand-in of WaterAvoidingRandomFlyingGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

// Strolls through the air: the random spot may also be up to 7 blocks higher or lower.
public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected Vec3 getPosition() {
        return super.getPosition().m_82520_(0.0D, f_25725_.m_217043_().m_188503_(15) - 7, 0.0D);
    }
}
