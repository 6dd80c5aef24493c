// Host stand-in (not the game): plain stand-in of ItemSupplier for the mod's build and tests.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

// An entity drawn as an item.
public interface ItemSupplier {
    ItemStack m_7846_();
}
