// Host stand-in (not the game): plain stand-in of BitStorage for the mod's build and tests.
package net.minecraft.util;

/** Fixed-size array of small unsigned values. */
public interface BitStorage {
    long[] m_13513_(); // raw longs, live
    int m_13521_(); // number of values
    int m_144604_(); // bits per value
    int get(int index);
    void set(int index, int value);
}
