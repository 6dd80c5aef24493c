// Host stand-in (not the game): plain stand-in of Palette for the mod's build and tests.
package net.minecraft.world.level.chunk;

/** Maps the values of one container to small ids stored in its bit storage. */
public interface Palette<T> {
    /** Id of the value, adding it when missing; a full palette asks its owner to grow first. */
    int m_6796_(T value);
    T m_5795_(int id); // value of an id

    int m_6429_(); // number of values

    /** Called by a full palette; the owner grows and returns the value's id in the new palette. */
    interface Resize<T> { int onResize(int neededBits, T value); }
}
