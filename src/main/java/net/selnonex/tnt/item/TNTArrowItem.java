/*
 * An arrow item whose m_6394_ returns a new TNTArrow owned by the shooter in place of a plain
 * arrow; the stack itself is never read.
 */
package net.selnonex.tnt.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.selnonex.tnt.entities.TNTArrow;

public class TNTArrowItem extends ArrowItem {

    public TNTArrowItem(Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) {
        return new TNTArrow(level, shooter);
    }
}
