// Host stand-in (not the game): plain stand-in of GuiGraphics for the mod's build and tests.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Screen drawing; the stand-in records each call. */
public class GuiGraphics {
    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
    }

    public record Text(Component text, int x, int y, int color, boolean shadow) {
    }

    private final List<Object> calls = new ArrayList<>();

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        calls.add(new Blit(texture, x, y, u, v, width, height, texWidth, texHeight));
    }

    // returns the x after the text; the stand-in has no glyph widths, so it is x
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        calls.add(new Text(text, x, y, color, shadow));
        return x;
    }

    public List<Object> getCalls() {
        return calls;
    }
}
