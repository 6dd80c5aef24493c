// Host stand-in (not the game): plain stand-in of Blaze for the mod's build and tests.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Falls slowly, and climbs while its target's eyes are more than a block above its own.
public class Blaze extends Monster {
    public Blaze(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8107_() {
        Vec3 m = this.m_20184_();
        if (!this.m_20096_() && m.f_82480_ < 0.0D) {
            this.m_20334_(m.f_82479_, m.f_82480_ * 0.6D, m.f_82481_);
        }
        super.m_8107_();
    }

    @Override
    protected void m_8024_() {
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_20188_() > this.m_20188_() + 1.0D) {
            Vec3 m = this.m_20184_();
            this.m_20334_(m.f_82479_, m.f_82480_ + (0.3D - m.f_82480_) * 0.6D, m.f_82481_);
        }
    }
}
