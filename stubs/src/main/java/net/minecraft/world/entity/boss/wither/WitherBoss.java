// Host stand-in (not the game): plain stand-in of WitherBoss for the mod's build and tests.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster implements PowerableMob, RangedAttackMob {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_7090_() { // isPowered: at half health or below
        return this.m_21223_() <= this.m_21233_() / 2.0F;
    }

    @Override
    public void m_6504_(LivingEntity target, float power) { // performRangedAttack: no skulls fired in the stand-in
    }
}
