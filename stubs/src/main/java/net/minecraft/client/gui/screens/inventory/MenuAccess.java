// Host stand-in (not the game): plain stand-in of MenuAccess for the mod's build and tests.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/** A screen showing a menu. */
public interface MenuAccess<T extends AbstractContainerMenu> {
    T getMenu();
}
