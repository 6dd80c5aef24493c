// Host stand-in (not the game): plain stand-in of ProjectileWeaponItem for the mod's build and tests.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Item.Properties properties) { super(properties); }

    // ammunition found anywhere in the inventory
    public abstract Predicate<ItemStack> m_6437_();
    // ammunition that counts when held in the other hand
    public Predicate<ItemStack> m_6442_() { return m_6437_(); }
    public abstract int m_6615_();

    // the first held stack (off hand, then main hand) that passes the test, else empty
    public static ItemStack m_43010_(LivingEntity entity, Predicate<ItemStack> test) {
        if (test.test(entity.m_21120_(InteractionHand.OFF_HAND))) return entity.m_21120_(InteractionHand.OFF_HAND);
        return test.test(entity.m_21120_(InteractionHand.MAIN_HAND)) ? entity.m_21120_(InteractionHand.MAIN_HAND) : ItemStack.f_41583_;
    }
}
