// Host stand-in (not the game): plain stand-in of LookAtPlayerGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

// Now and then looks at the nearest entity of a type within lookDistance for 40 to 79 ticks.
public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_; // mob
    protected final Class<? extends LivingEntity> f_25515_; // lookAtType
    protected final float f_25516_; // lookDistance
    protected final float f_25517_; // probability
    @Nullable
    protected Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.f_25512_ = mob;
        this.f_25515_ = lookAtType;
        this.f_25516_ = lookDistance;
        this.f_25517_ = 0.02F;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Any live entity of the type within lookDistance qualifies, without the line-of-sight
        // test that the game's goal applies through its non-combat TargetingConditions.
        if (f_25512_.m_217043_().m_188501_() >= f_25517_) {
            return false;
        }
        lookAt = f_25512_.m_5448_();
        if (lookAt == null) {
            double best = (double) f_25516_ * f_25516_;
            for (LivingEntity e : f_25512_.m_9236_().m_6443_(f_25515_, f_25512_.m_20191_().m_82377_(f_25516_, 3.0D, f_25516_),
                    e -> e != f_25512_ && e.m_6084_())) {
                double d = f_25512_.m_20280_(e);
                if (d <= best) {
                    best = d;
                    lookAt = e;
                }
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && f_25512_.m_20280_(lookAt) <= (double) f_25516_ * f_25516_ && lookTime > 0;
    }

    @Override
    public void m_8056_() {
        lookTime = this.m_183277_(40 + f_25512_.m_217043_().m_188503_(40));
    }

    @Override
    public void m_8041_() {
        lookAt = null;
    }

    @Override
    public void m_8037_() {
        if (lookAt != null && lookAt.m_6084_()) {
            f_25512_.m_21563_().m_24946_(lookAt.m_20185_(), lookAt.m_20188_(), lookAt.m_20189_());
            --lookTime;
        }
    }
}
