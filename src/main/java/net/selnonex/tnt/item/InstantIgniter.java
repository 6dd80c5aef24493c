package net.selnonex.tnt.item;

import net.minecraft.world.item.Item;

/**
 * Used on a TNT block of the mod; ExplosiveBlock.m_6227_ does the work and takes the durability.
 */
public class InstantIgniter extends Item {

    public InstantIgniter() {
        super(new Item.Properties().m_41503_(64));
    }
}
