// Host stand-in (not the game): plain stand-in of TargetGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_; // mob
    protected final boolean f_26136_; // mustSee
    private final boolean mustReach;
    @Nullable
    protected LivingEntity f_26137_; // targetMob

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
        this.mustReach = mustReach;
    }

    // Keeps the mob's target while it is alive, attackable and within follow distance.
    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) {
            target = f_26137_;
        }
        if (target == null || !target.m_6084_() || !f_26135_.m_6779_(target)) {
            return false;
        }
        double range = this.m_7623_();
        if (f_26135_.m_20280_(target) > range * range) {
            return false;
        }
        // One check without sight ends the goal here; the game's goal first waits out an
        // unseen-ticks grace period and also drops targets on the mob's team.
        if (f_26136_ && !f_26135_.m_21574_().m_148306_(target)) {
            return false;
        }
        f_26135_.m_6710_(target);
        return true;
    }

    protected double m_7623_() { // getFollowDistance
        return f_26135_.m_21133_(Attributes.f_22277_);
    }

    @Override
    public void m_8056_() {
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }
}
