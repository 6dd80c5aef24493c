// Host stand-in (not the game): plain stand-in of Container for the mod's build and tests.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_(); // size
    boolean m_7983_(); // is empty
    ItemStack m_8020_(int slot);
    ItemStack m_7407_(int slot, int amount); // remove some
    ItemStack m_8016_(int slot); // remove all, no update
    void m_6836_(int slot, ItemStack stack);
    void m_6596_(); // set changed
    boolean m_6542_(Player player); // still valid
    void m_6211_(); // clear
    default void m_5856_(Player player) {} // start open
    default void m_5785_(Player player) {} // stop open
}
