// Host stand-in (not the game): plain stand-in of Screen for the mod's build and tests.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/** A screen: title, size, its widgets; init sets it up for a client and size. */
public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        renderables.clear();
        m_7856_();
    }

    // adds the widgets
    protected void m_7856_() {
    }

    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T widget) {
        children.add(widget);
        return widget;
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    public List<GuiEventListener> children() {
        return children;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        for (Renderable r : renderables) r.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Empty in this stub; in the game this draws the darkened background behind the screen.
     */
    public void m_280273_(GuiGraphics graphics) {
    }

    // key 256 (escape) closes the screen; other keys go to the focused widget
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen here without asking shouldCloseOnEsc, and Tab or arrow focus
        // moves are not handled, unlike the game.
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        // Each child that reports focus is offered the key in list order, whereas the game sends
        // it only to the screen's one focused child.
        for (GuiEventListener l : children) {
            if (l.m_93696_() && l.m_7933_(keyCode, scanCode, modifiers)) return true;
        }
        return false;
    }

    public void m_7379_() {
        if (f_96541_ != null) f_96541_.setScreen(null);
    }

    public void tick() {
    }
}
