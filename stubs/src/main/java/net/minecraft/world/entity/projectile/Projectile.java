// Host stand-in (not the game): plain stand-in of Projectile for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity implements TraceableEntity {
    @Nullable
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) { this.owner = owner; }

    @Nullable
    @Override
    public Entity m_19749_() { return owner; }

    // Launch along (x, y, z) at velocity, spread by inaccuracy; faces the new motion.
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len == 0) return;
        double s = 0.0075 * inaccuracy;
        Vec3 v = new Vec3(x / len + f_19796_.m_188583_() * s, y / len + f_19796_.m_188583_() * s, z / len + f_19796_.m_188583_() * s).m_82490_(velocity);
        this.m_20256_(v);
        this.m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * (180F / Math.PI)));
        this.m_146926_((float) (Math.atan2(v.f_82480_, v.m_165924_()) * (180F / Math.PI)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    // Launch in the direction of the given angles (degrees), adding the shooter's own motion.
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double r = Math.PI / 180.0;
        double x = -Math.sin(yRot * r) * Math.cos(xRot * r);
        double y = -Math.sin((xRot + roll) * r);
        double z = Math.cos(yRot * r) * Math.cos(xRot * r);
        this.m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 m = shooter.m_20184_();
        this.m_20256_(this.m_20184_().m_82520_(m.f_82479_, shooter.m_20096_() ? 0.0 : m.f_82480_, m.f_82481_));
    }

    // the entity credited with effects this projectile gives
    public Entity m_150173_() { return owner != null ? owner : this; }

    // called with whatever the projectile hit; passes it on by kind
    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult e) m_5790_(e);
        else if (result instanceof BlockHitResult b) m_8060_(b);
    }

    protected void m_5790_(EntityHitResult result) {}

    // tells the block it was hit (ExplosiveBlock primes on a burning projectile)
    protected void m_8060_(BlockHitResult result) {
        BlockState st = m_9236_().m_8055_(result.m_82425_());
        st.m_60734_().m_5581_(m_9236_(), st, result, this);
    }

    private boolean leftOwner;

    // may this projectile hit e: not itself, not spectators, and not its owner until it has left the owner's box
    protected boolean canHit(Entity e) {
        if (e == this || !e.m_271807_() || e.m_5833_()) return false;
        if (owner == null || leftOwner) return true;
        return e != owner && !owner.m_20365_(e);
    }

    // what the motion of this tick reaches, passed to m_6532_; false when the projectile went away
    protected boolean hitStep() {
        if (!leftOwner) leftOwner = owner == null || !owner.m_20191_().m_82400_(1.0).m_82381_(m_20191_());
        HitResult hit = ProjectileUtil.m_278158_(this, this::canHit);
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        return !m_213877_();
    }

    // move straight by the motion (projectiles pass no collision; hitStep finds what they meet)
    protected void flyStep(double drag, double gravity) {
        Vec3 m = m_20184_();
        m_6034_(m_20185_() + m.f_82479_, m_20186_() + m.f_82480_, m_20189_() + m.f_82481_);
        m = m.m_82490_(drag);
        if (!m_20068_()) m = m.m_82520_(0, -gravity, 0);
        m_20256_(m);
        ProjectileUtil.m_37284_(this, 0.2F);
    }

    @Override
    protected void m_7378_(CompoundTag tag) { leftOwner = tag.m_128471_("LeftOwner"); }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128379_("LeftOwner", leftOwner); }
}
