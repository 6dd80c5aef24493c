// Host stand-in (not the game): plain stand-in of IForgeMenuType for the mod's build and tests.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }

    /** Makes the client-side menu from the data the server sent. */
    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
