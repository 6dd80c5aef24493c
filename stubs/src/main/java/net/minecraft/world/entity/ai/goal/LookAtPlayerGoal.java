// Host stand-in (not the game): plain stand-in of LookAtPlayerGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_; // mob
    protected final Class<? extends LivingEntity> f_25515_; // lookAtType
    protected final float f_25516_; // lookDistance
    protected final float f_25517_; // probability

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.f_25512_ = mob;
        this.f_25515_ = lookAtType;
        this.f_25516_ = lookDistance;
        this.f_25517_ = 0.02F;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return f_25512_.m_217043_().m_188501_() < f_25517_;
    }
}
