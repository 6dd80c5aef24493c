package net.selnonex.tnt.item;

import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;

/**
 * A plain bow: it shoots the arrows it finds in the inventory, TNT arrows too.
 */
public class AutoBow extends BowItem {

    public AutoBow() {
        super(new Item.Properties().m_41503_(384));
    }
}
