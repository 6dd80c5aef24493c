// Host stand-in (not the game): plain stand-in of AbstractContainerScreen for the mod's build and tests.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A screen for a container menu: a panel of image size placed centred. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T menu;
    protected final Inventory inventory;
    protected int f_97726_ = 176; // image width
    protected int f_97727_ = 166; // image height
    protected int f_97735_; // left
    protected int f_97736_; // top

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
        this.inventory = inventory;
    }

    @Override
    public T getMenu() {
        return menu;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.width - this.f_97726_) / 2;
        this.f_97736_ = (this.height - this.f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        m_7286_(graphics, partialTicks, mouseX, mouseY);
        // Between the background and the labels the game also draws the menu's slots, the
        // hovered-slot highlight and the carried item; this stub draws none of them.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        m_280003_(graphics, mouseX, mouseY);
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY);

    /**
     * Empty here, while the game's default draws the title and the player inventory title.
     */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    public final void tick() {
        m_181908_();
    }

    protected void m_181908_() {
    }
}
