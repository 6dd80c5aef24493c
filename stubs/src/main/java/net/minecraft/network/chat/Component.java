// Host stand-in (not the game): plain stand-in of Component for the mod's build and tests.
package net.minecraft.network.chat;

/** A piece of chat text: literal or translatable, with appended siblings. */
public interface Component {
    /** The plain text: translated, arguments filled in, siblings appended. */
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false, new Object[0]); }

    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true, new Object[0]); }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, true, args); }
}
