// Host stand-in (not the game): plain stand-in of EditBox for the mod's build and tests.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A one-line text field: value, cursor, max length and a suggestion shown while empty. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private String suggestion;
    private int ticks;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        m_94192_(value.length());
    }

    // inserts at the cursor, cut to the max length
    public void m_94164_(String text) {
        int room = maxLength - value.length();
        String add = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        value = value.substring(0, cursor) + add + value.substring(cursor);
        m_94192_(cursor + add.length());
    }

    public void m_94192_(int pos) {
        cursor = Math.max(0, Math.min(pos, value.length()));
    }

    public int getCursorPosition() {
        return cursor;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void m_94167_(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getSuggestion() {
        return suggestion;
    }

    // cursor blink tick
    public void m_94120_() {
        ticks++;
    }

    public Font getFont() {
        return font;
    }
}
