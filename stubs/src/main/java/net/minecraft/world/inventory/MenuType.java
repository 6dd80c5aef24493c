// Host stand-in (not the game): plain stand-in of MenuType for the mod's build and tests.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    public T create(int containerId, Inventory inventory) { return constructor.m_39994_(containerId, inventory); }

    // Forge: the client side builds the menu from the extra data the server wrote
    @Override public T create(int windowId, Inventory inv, FriendlyByteBuf extraData) {
        return constructor instanceof IContainerFactory<T> f ? f.create(windowId, inv, extraData) : constructor.m_39994_(windowId, inv);
    }
}
