// Host stand-in (not the game): plain stand-in of DispenseItemBehavior for the mod's build and tests.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.world.item.ItemStack;

public interface DispenseItemBehavior {
    ItemStack dispense(BlockSource source, ItemStack stack); // returns what stays in the slot
}
