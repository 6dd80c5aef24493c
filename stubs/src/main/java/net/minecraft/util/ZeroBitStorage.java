// Host stand-in (not the game): plain stand-in of ZeroBitStorage for the mod's build and tests.
package net.minecraft.util;

/** Storage of zero-bit values: every entry is 0, no longs. */
public class ZeroBitStorage implements BitStorage {
    private static final long[] RAW = new long[0];
    private final int size;

    public ZeroBitStorage(int size) { this.size = size; }

    public long[] m_13513_() { return RAW; }
    public int m_13521_() { return size; }
    public int m_144604_() { return 0; }
    public int get(int index) { return 0; }
    public void set(int index, int value) {
        if (value != 0) throw new IllegalArgumentException("ZeroBitStorage holds only 0");
    }
}
