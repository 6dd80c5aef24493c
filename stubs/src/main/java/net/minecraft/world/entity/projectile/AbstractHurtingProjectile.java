// Host stand-in (not the game): plain stand-in of AbstractHurtingProjectile for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// A projectile pushed along by a constant acceleration (f_36813_, f_36814_, f_36815_).
public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    // (ax, ay, az) is the direction of the push, made 0.1 long
    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, double ax, double ay, double az, Level level) {
        this(type, level);
        this.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
        double len = Math.sqrt(ax * ax + ay * ay + az * az);
        if (len != 0) {
            this.f_36813_ = ax / len * 0.1;
            this.f_36814_ = ay / len * 0.1;
            this.f_36815_ = az / len * 0.1;
        }
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double ax, double ay, double az, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), ax, ay, az, level);
        this.m_5602_(shooter);
    }

    // hit what the motion reaches, move, then motion = (motion + push) * m_6884_(); no gravity
    @Override
    public void m_8119_() {
        baseTick();
        if (!hitStep()) return;
        Vec3 m = this.m_20184_();
        this.m_6034_(this.m_20185_() + m.f_82479_, this.m_20186_() + m.f_82480_, this.m_20189_() + m.f_82481_);
        this.m_20256_(m.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(m_6884_()));
        ProjectileUtil.m_37284_(this, 0.2F);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.putDouble("PowerX", f_36813_);
        tag.putDouble("PowerY", f_36814_);
        tag.putDouble("PowerZ", f_36815_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36813_ = tag.getDouble("PowerX");
        f_36814_ = tag.getDouble("PowerY");
        f_36815_ = tag.getDouble("PowerZ");
    }

    // share of its speed kept each tick
    protected float m_6884_() { return 0.95F; }

    @Override
    protected void m_8097_() {}
}
