// Host stand-in (not the game): plain stand-in of LargeFireball for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

// Hurts what it hits by 6 and blows up (power 1) on any hit.
public class LargeFireball extends Fireball {
    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (!m_9236_().f_46443_) result.m_82443_().m_6469_(m_269291_().m_269453_(this, m_19749_()), 6.0F);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (m_9236_().f_46443_) return;
        m_9236_().m_255391_(this, m_20185_(), m_20186_(), m_20189_(), 1.0F, true, Level.ExplosionInteraction.MOB);
        m_146870_();
    }
}
