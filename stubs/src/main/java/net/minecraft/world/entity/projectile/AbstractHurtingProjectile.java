// Host stand-in (not the game): plain stand-in of AbstractHurtingProjectile for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

// A projectile pushed along by a constant acceleration (f_36813_, f_36814_, f_36815_).
public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, double ax, double ay, double az, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
        this.f_36813_ = ax;
        this.f_36814_ = ay;
        this.f_36815_ = az;
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double ax, double ay, double az, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), ax, ay, az, level);
        this.m_5602_(shooter);
    }

    // share of its speed kept each tick
    protected float m_6884_() { return 0.95F; }

    @Override
    protected void m_8097_() {}
}
