// Host stand-in (not the game): plain stand-in of ThrowableItemProjectile for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    private ItemStack item = ItemStack.f_41583_;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity thrower, Level level) {
        super(type, thrower, level);
    }

    // set the item this projectile carries
    public void m_37446_(ItemStack stack) { this.item = stack; }

    @Override
    public ItemStack m_7846_() { return item.m_41619_() ? new ItemStack(m_7881_()) : item; }

    // the stack as set, possibly empty
    protected ItemStack m_37454_() { return item; }

    // the item shown for this projectile when none was set
    protected abstract Item m_7881_();

    @Override
    protected void m_8097_() {}
}
