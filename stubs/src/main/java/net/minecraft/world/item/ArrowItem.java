// Host stand-in (not the game): plain stand-in of ArrowItem for the mod's build and tests.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
    public ArrowItem(Item.Properties properties) { super(properties); }

    // makes the arrow a bow shoots; the stand-in has no plain arrow entity, so subclasses supply it
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) { throw new UnsupportedOperationException("no plain arrow in the stand-in"); }
}
