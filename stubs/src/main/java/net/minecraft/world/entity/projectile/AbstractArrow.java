// Host stand-in (not the game): plain stand-in of AbstractArrow for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    protected boolean f_36703_; // stuck in the ground
    public Pickup f_36705_ = Pickup.DISALLOWED; // who may pick it up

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

    @Override
    protected void m_8097_() {}

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
