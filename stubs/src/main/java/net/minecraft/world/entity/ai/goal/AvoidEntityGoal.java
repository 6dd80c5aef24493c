// Host stand-in (not the game): plain stand-in of AvoidEntityGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_; // mob
    protected final Class<T> f_25022_; // avoidClass
    protected final float f_25020_; // maxDist
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this.f_25015_ = mob;
        this.f_25022_ = avoidClass;
        this.f_25020_ = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    // Usable when an entity of the avoided class is within maxDist.
    @Override
    public boolean m_8036_() {
        return !f_25015_.m_9236_().m_6443_(f_25022_, f_25015_.m_20191_().m_82377_(f_25020_, 3.0D, f_25020_),
                e -> e != f_25015_ && e.m_6084_()).isEmpty();
    }
}
