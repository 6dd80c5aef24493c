// Host stand-in (not the game): plain stand-in of DataLayer for the mod's build and tests.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

/** 4096 light values of 4 bits, two per byte: byte index >> 1, low nibble for even index. */
public class DataLayer {
    public static final int SIZE = 2048;
    private byte[] data;
    private int fill; // value of every cell while data is null

    public DataLayer() { this(0); }

    public DataLayer(int fill) { this.fill = fill; }

    public DataLayer(byte[] data) {
        if (data.length != SIZE) throw new IllegalArgumentException("DataLayer needs 2048 bytes");
        this.data = data;
    }

    public static int index(int x, int y, int z) { return y << 8 | z << 4 | x; }

    public int get(int x, int y, int z) {
        int i = index(x, y, z);
        return data == null ? fill : data[i >> 1] >> 4 * (i & 1) & 15;
    }

    public void set(int x, int y, int z, int value) {
        int i = index(x, y, z), s = 4 * (i & 1);
        byte[] d = m_7877_();
        d[i >> 1] = (byte) (d[i >> 1] & ~(15 << s) | (value & 15) << s);
    }

    /** The live bytes (made on first use). */
    public byte[] m_7877_() {
        if (data == null) {
            data = new byte[SIZE];
            if (fill != 0) Arrays.fill(data, (byte) (fill & 15 | (fill & 15) << 4));
        }
        return data;
    }

    /** Sets every cell to the value. */
    public void m_284173_(int value) {
        fill = value & 15;
        if (data != null) Arrays.fill(data, (byte) (fill | fill << 4));
    }
}
