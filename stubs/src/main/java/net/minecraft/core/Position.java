// Host stand-in (not the game): plain stand-in of Position for the mod's build and tests.
package net.minecraft.core;

/** A point with double coordinates. */
public interface Position {
    double m_7096_(); // x
    double m_7098_(); // y
    double m_7094_(); // z
}
