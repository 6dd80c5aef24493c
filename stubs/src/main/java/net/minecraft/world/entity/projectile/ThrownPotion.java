// Host stand-in (not the game): plain stand-in of ThrownPotion for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

// Splashes on any hit: living entities within 4 blocks get the stack's effects; then it is gone.
public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity thrower) {
        super(EntityType.POTION, thrower, level);
    }

    @Override
    protected Item m_7881_() { return Items.f_42739_; }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (m_9236_().f_46443_) return;
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(4.0, 2.0, 4.0), e -> e.m_20280_(this) < 16.0)) {
            for (MobEffectInstance effect : m_7846_().customEffects()) e.m_147207_(new MobEffectInstance(effect), m_150173_());
        }
        m_146870_();
    }
}
