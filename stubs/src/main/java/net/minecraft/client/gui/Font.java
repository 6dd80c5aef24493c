// Host stand-in (not the game): plain stand-in of Font for the mod's build and tests.
package net.minecraft.client.gui;

/** The text font; text drawn with it is recorded by GuiGraphics. */
public class Font {
}
