// Host stand-in (not the game): plain stand-in of RangedAttackGoal for the mod's build and tests.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

// Keeps the target in sight and in range and fires (m_6504_) every attackIntervalMin..Max ticks,
// sooner when closer; power is the distance over attackRadius, 0.1 to 1.
public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private final float attackRadius;
    private int attackTime = -1;
    private int seeTime;

    public RangedAttackGoal(RangedAttackMob rangedAttackMob, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
        if (!(rangedAttackMob instanceof Mob)) {
            throw new IllegalArgumentException("RangedAttackGoal needs a Mob");
        }
        this.mob = (Mob) rangedAttackMob;
        this.rangedAttackMob = rangedAttackMob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
        this.attackRadius = attackRadius;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8041_() {
        seeTime = 0;
        attackTime = -1;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) {
            return;
        }
        double distSqr = mob.m_20280_(target);
        boolean sees = mob.m_21574_().m_148306_(target);
        seeTime = sees ? seeTime + 1 : 0;
        if (distSqr <= (double) attackRadius * attackRadius && seeTime >= 5) {
            mob.m_21573_().m_26573_();
        } else {
            mob.m_21573_().moveTo(target, speedModifier);
        }
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (--attackTime == 0) {
            if (!sees) {
                return;
            }
            float power = (float) Math.max(0.1D, Math.min(1.0D, Math.sqrt(distSqr) / attackRadius));
            rangedAttackMob.m_6504_(target, power);
            // The next wait uses the clamped power, so it stays within min..max; the game's goal
            // uses the unclamped ratio: radius 20, distance 30, interval 40..60 gives
            // floor(1*20+40)=60 here, 70 there.
            attackTime = (int) Math.floor(power * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        } else if (attackTime < 0) {
            attackTime = (int) Math.floor(Math.sqrt(distSqr) / attackRadius * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        }
    }
}
