// Host stand-in (not the game): plain stand-in of GuiEventListener for the mod's build and tests.
package net.minecraft.client.gui.components.events;

/** Receives input; focus is kept by the listener. */
public interface GuiEventListener {
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean m_93696_() {
        return false;
    }

    default void setFocused(boolean focused) {
    }
}
