// Host stand-in (not the game): plain stand-in of Renderable for the mod's build and tests.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

/** Something drawn on a screen. */
public interface Renderable {
    void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks);
}
