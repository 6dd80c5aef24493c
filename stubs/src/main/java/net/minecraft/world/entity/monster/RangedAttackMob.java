// Host stand-in (not the game): plain stand-in of RangedAttackMob for the mod's build and tests.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public interface RangedAttackMob {
    void m_6504_(LivingEntity target, float power); // performRangedAttack
}
