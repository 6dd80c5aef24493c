// Host stand-in (not the game): plain stand-in of SimpleBitStorage for the mod's build and tests.
package net.minecraft.util;

/**
 * Packs floor(64/bits) values into each long, low bits first; a value never spans two longs.
 * The long holding entry i is i / valuesPerLong, computed as ((i * mul + add) >>> 32) >> shift
 * with the per-divisor constants of DIVISION.
 */
public class SimpleBitStorage implements BitStorage {
    // for divisor d (1..64): {mul, add, shift} at 3*(d-1)
    private static final int[] DIVISION = new int[64 * 3];
    static {
        for (int d = 1; d <= 64; d++) {
            // m = floor((2^32-1)/d); ((i+1)*m) >> 32 == i/d for every i below 2^20
            int m = (int) (0xFFFFFFFFL / d);
            DIVISION[3 * (d - 1)] = m;
            DIVISION[3 * (d - 1) + 1] = m;
            DIVISION[3 * (d - 1) + 2] = 0;
        }
    }

    private final long[] data;
    private final int bits;
    private final long mask;
    private final int size;
    private final int valuesPerLong;
    public final int f_184711_; // divide multiplier
    private final int divideAdd;
    private final int divideShift;

    public SimpleBitStorage(int bits, int size) { this(bits, size, (long[]) null); }

    public SimpleBitStorage(int bits, int size, int[] values) {
        this(bits, size);
        for (int i = 0; i < size; i++) set(i, values[i]);
    }

    public SimpleBitStorage(int bits, int size, long[] raw) {
        if (bits < 1 || bits > 32) throw new IllegalArgumentException("bits " + bits);
        this.bits = bits;
        this.size = size;
        this.mask = (1L << bits) - 1L;
        this.valuesPerLong = 64 / bits;
        int t = 3 * (valuesPerLong - 1);
        this.f_184711_ = DIVISION[t];
        this.divideAdd = DIVISION[t + 1];
        this.divideShift = DIVISION[t + 2];
        int longs = (size + valuesPerLong - 1) / valuesPerLong;
        if (raw == null) raw = new long[longs];
        else if (raw.length != longs) throw new IllegalArgumentException("expected " + longs + " longs, got " + raw.length);
        this.data = raw;
    }

    private int cell(int index) {
        long mul = Integer.toUnsignedLong(f_184711_), add = Integer.toUnsignedLong(divideAdd);
        return (int) ((index * mul + add) >>> 32 >> divideShift);
    }

    public int get(int index) {
        int c = cell(index);
        int shift = (index - c * valuesPerLong) * bits;
        return (int) (data[c] >> shift & mask);
    }

    public void set(int index, int value) {
        int c = cell(index);
        int shift = (index - c * valuesPerLong) * bits;
        data[c] = data[c] & ~(mask << shift) | ((long) value & mask) << shift;
    }

    public long[] m_13513_() { return data; }
    public int m_13521_() { return size; }
    public int m_144604_() { return bits; }
}
