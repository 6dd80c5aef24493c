// Host stand-in (not the game): plain stand-in of SmallFireball for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

// Sets what it hits on fire (5 s) and hurts it by 5; gone after any hit.
public class SmallFireball extends Fireball {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity shooter, double ax, double ay, double az) {
        super(EntityType.SMALL_FIREBALL, shooter, ax, ay, az, level);
    }

    public SmallFireball(Level level, double x, double y, double z, double ax, double ay, double az) {
        super(EntityType.SMALL_FIREBALL, x, y, z, ax, ay, az, level);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (m_9236_().f_46443_) return;
        Entity target = result.m_82443_();
        int fire = target.m_20094_();
        target.m_20254_(5);
        if (!target.m_6469_(m_269291_().m_269453_(this, m_19749_()), 5.0F)) target.m_7311_(fire);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!m_9236_().f_46443_) m_146870_();
    }
}
