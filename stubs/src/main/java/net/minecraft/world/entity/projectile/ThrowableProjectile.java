// Host stand-in (not the game): plain stand-in of ThrowableProjectile for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity thrower, Level level) {
        this(type, thrower.m_20185_(), thrower.m_20188_() - 0.1F, thrower.m_20189_(), level);
        this.m_5602_(thrower);
    }

    // hit what the motion reaches, then fly on (drag 0.99, gravity 0.03)
    @Override
    public void m_8119_() {
        baseTick();
        if (hitStep()) flyStep(0.99, 0.03);
    }
}
