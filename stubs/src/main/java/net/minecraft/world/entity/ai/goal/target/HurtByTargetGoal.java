// Host stand-in (not the game): plain stand-in of HurtByTargetGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

// Targets whoever last hurt the mob (once per new hit); with setAlertOthers, idle mobs of the same
// class within follow range take that target too.
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private Class<?>[] toIgnoreAlert = new Class<?>[0];
    private boolean alertSameType;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) { // setAlertOthers
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        // Only Mob.canAttack; the game's goal also refuses players under the universal-anger game
        // rule.
        if (attacker == null || f_26135_.lastHurtByMobTime() == timestamp || !f_26135_.m_6779_(attacker)) {
            return false;
        }
        for (Class<?> c : toIgnoreDamage) {
            if (c.isInstance(attacker)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void m_8056_() {
        LivingEntity attacker = f_26135_.m_21188_();
        f_26135_.m_6710_(attacker);
        f_26137_ = attacker;
        timestamp = f_26135_.lastHurtByMobTime();
        if (alertSameType && attacker != null) {
            double range = this.m_7623_();
            for (Mob other : f_26135_.m_9236_().m_6443_(f_26135_.getClass(), f_26135_.m_20191_().m_82377_(range, 10.0D, range),
                    m -> m != f_26135_ && m.m_5448_() == null)) {
                // Subclasses of ignored classes are skipped too; the game's goal matches only the
                // exact class and also skips the attacker's allies.
                if (!isIgnoredAlert(other)) {
                    other.m_6710_(attacker);
                }
            }
        }
    }

    private boolean isIgnoredAlert(Mob other) {
        for (Class<?> c : toIgnoreAlert) {
            if (c.isInstance(other)) {
                return true;
            }
        }
        return false;
    }
}
