/*
 * A plain item with default properties and no behavior of its own.
 */
package net.selnonex.tnt.item;

import net.minecraft.world.item.Item;

public class EyeOfAnnihilation extends Item {
	public EyeOfAnnihilation() {
		super(new Item.Properties());
	}
}
