/*
 * A rod that stacks to one and, when used, calls Teleport.execute on the user, then returns the
 * base item's result.
 */
package net.selnonex.tnt.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.selnonex.tnt.procedures.Teleport;

public class TeleportRodItem extends Item {

    public TeleportRodItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
        // The base Item result passes and leaves the stack as it is, so using the rod uses up
        // nothing. Nothing here checks which side the call runs on.
        InteractionResultHolder<ItemStack> result = super.m_7203_(world, entity, hand);
        Teleport.execute(world, entity);
        return result;
    }
}
