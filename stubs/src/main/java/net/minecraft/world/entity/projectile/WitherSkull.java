// Host stand-in (not the game): plain stand-in of WitherSkull for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

// Hurts what it hits by 8 and blows up (power 1) on any hit; a dangerous skull keeps more speed.
public class WitherSkull extends AbstractHurtingProjectile {
    private boolean dangerous;

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    public boolean m_37635_() { return dangerous; }

    public void m_37629_(boolean dangerous) { this.dangerous = dangerous; }

    @Override
    protected float m_6884_() { return dangerous ? 0.73F : super.m_6884_(); }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (m_9236_().f_46443_) return;
        if (m_19749_() instanceof LivingEntity owner) result.m_82443_().m_6469_(m_269291_().m_269383_(this, owner), 8.0F);
        else result.m_82443_().m_6469_(m_269291_().m_269425_(), 5.0F);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (m_9236_().f_46443_) return;
        m_9236_().m_255391_(this, m_20185_(), m_20186_(), m_20189_(), 1.0F, false, Level.ExplosionInteraction.MOB);
        m_146870_();
    }
}
