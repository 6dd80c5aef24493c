// Host stand-in (not the game): plain stand-in of NearestAttackableTargetGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_; // targetType
    protected final int f_26049_; // randomInterval
    @Nullable
    protected LivingEntity f_26050_; // target
    protected TargetingConditions f_26051_; // targetConditions

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, boolean mustReach) {
        this(mob, targetType, 10, mustSee, mustReach, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
            @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach);
        this.f_26048_ = targetType;
        this.f_26049_ = randomInterval;
        this.m_7021_(EnumSet.of(Flag.TARGET));
        this.f_26051_ = TargetingConditions.m_148352_().m_26883_(this.m_7623_()).m_26888_(selector);
    }

    // Picks the nearest entity of the target type that passes the conditions.
    @Override
    public boolean m_8036_() {
        // The interval is used raw, so the default 10 searches on about one call in 10; the game's
        // goal halves it first, giving one in 5.
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) {
            return false;
        }
        double range = this.m_7623_();
        f_26050_ = null;
        double best = Double.MAX_VALUE;
        for (T candidate : f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82377_(range, 4.0D, range), e -> true)) {
            double d = f_26135_.m_20280_(candidate);
            if (d < best && f_26051_.m_26885_(f_26135_, candidate)) {
                best = d;
                f_26050_ = candidate;
            }
        }
        return f_26050_ != null;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26050_);
        super.m_8056_();
    }

    public void m_26070_(@Nullable LivingEntity target) { // setTarget
        this.f_26050_ = target;
    }
}
