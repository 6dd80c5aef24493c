// Host stand-in (not the game): plain stand-in of InventoryMenu for the mod's build and tests.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png"); // block texture atlas

    public InventoryMenu(int containerId) { super(null, containerId); }

    @Override public boolean m_6875_(Player player) { return true; }
    @Override public ItemStack m_7648_(Player player, int slot) { return ItemStack.f_41583_; }
}
