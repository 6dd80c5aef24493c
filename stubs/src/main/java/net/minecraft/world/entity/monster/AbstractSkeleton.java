// Host stand-in (not the game): plain stand-in of AbstractSkeleton for the mod's build and tests.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

// Without a bow (the stand-in never gives one) a skeleton fights in melee.
public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) {
            this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.2D, false));
        }
    }

    @Override
    public void m_6504_(LivingEntity target, float power) { // performRangedAttack
    }
}
