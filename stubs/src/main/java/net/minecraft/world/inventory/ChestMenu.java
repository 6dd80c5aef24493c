// Host stand-in (not the game): plain stand-in of ChestMenu for the mod's build and tests.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        this.rows = rows;
        // Adds no slots and checks no container size here, unlike the game's chest menu.
        container.m_5856_(playerInventory.f_35978_);
    }

    public Container m_39261_() { return container; }
    public int rowCount() { return rows; }
    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }
    @Override public ItemStack m_7648_(Player player, int slot) { return ItemStack.f_41583_; }
    @Override public void removed(Player player) { super.removed(player); container.m_5785_(player); }
}
