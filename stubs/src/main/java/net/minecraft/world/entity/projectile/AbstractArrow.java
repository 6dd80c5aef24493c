// Host stand-in (not the game): plain stand-in of AbstractArrow for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    protected boolean f_36703_; // stuck in the ground
    public Pickup f_36705_ = Pickup.DISALLOWED; // who may pick it up
    private double baseDamage = 2.0;
    private BlockPos stuckIn;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1F, shooter.m_20189_(), level);
        this.m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    // the stack a player gets back when picking the arrow up
    protected abstract ItemStack m_7941_();

    public double baseDamage() { return baseDamage; }

    public void setBaseDamage(double damage) { this.baseDamage = damage; }

    // in flight: hit what the motion reaches, fly on (drag 0.99, gravity 0.05); stuck: stays until its block goes
    @Override
    public void m_8119_() {
        baseTick();
        if (f_36703_) {
            if (stuckIn == null || m_9236_().m_8055_(stuckIn).m_60795_()) f_36703_ = false;
            return;
        }
        if (hitStep() && !f_36703_) flyStep(0.99, 0.05);
    }

    // hurt by speed times base damage; gone when it hurt, else it bounces back
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        float amount = (float) Math.ceil(m_20184_().m_82553_() * baseDamage);
        DamageSource src = new DamageSource(DamageSources.type(DamageTypes.key("arrow")), this, m_19749_());
        if (m_6060_()) target.m_20254_(5);
        if (target.m_6469_(src, amount)) m_146870_();
        else m_20256_(m_20184_().m_82490_(-0.1));
    }

    // sticks where it hit the block
    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        Vec3 at = result.m_82450_().m_82546_(m_20184_().m_82541_().m_82490_(0.05));
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20256_(Vec3.f_82478_);
        f_36703_ = true;
        stuckIn = result.m_82425_();
    }

    // a player touching a stuck arrow takes it when allowed
    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || !f_36703_ || f_36705_ == Pickup.DISALLOWED) return;
        if (f_36705_ == Pickup.CREATIVE_ONLY && !player.m_150110_().f_35937_) return;
        if (f_36705_ == Pickup.CREATIVE_ONLY || player.m_150109_().m_36054_(m_7941_())) m_146870_();
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("inGround", f_36703_);
        if (stuckIn != null) tag.m_128365_("inBlock", NbtUtils.m_129224_(stuckIn));
        tag.m_128344_("pickup", (byte) f_36705_.ordinal());
        tag.putDouble("damage", baseDamage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36703_ = tag.m_128471_("inGround");
        stuckIn = tag.m_128441_("inBlock") ? NbtUtils.m_129239_(tag.m_128469_("inBlock")) : null;
        f_36705_ = Pickup.values()[Math.max(0, Math.min(2, tag.m_128445_("pickup")))];
        if (tag.m_128441_("damage")) baseDamage = tag.getDouble("damage");
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
