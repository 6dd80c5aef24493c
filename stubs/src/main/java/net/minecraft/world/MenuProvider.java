// Host stand-in (not the game): plain stand-in of MenuProvider for the mod's build and tests.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    Component m_5446_(); // display name
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player); // create menu
}
