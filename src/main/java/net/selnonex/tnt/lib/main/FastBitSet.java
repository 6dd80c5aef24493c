/*
 * Packs bits into an array of longs, 64 per element, splitting a flat index into an element index
 * (index >>> 6) and a bit position (index & 63). The setters and getters share that array and do
 * no bounds check of their own, so an index past the array end fails with
 * ArrayIndexOutOfBoundsException. getIndex maps x, y, z in 0 to 15 onto 0 to 4095, and main times
 * filling 30,000 such 4096-bit blocks against java.util.BitSet.
 */
package net.selnonex.tnt.lib.main;

import java.util.BitSet;

@SuppressWarnings({"SuspiciousNameCombination", "DuplicatedCode"})
public class FastBitSet {

    protected final long[] bits;

    private int size;

    public FastBitSet(int capacity) {
        // A negative capacity is replaced by Integer.MAX_VALUE - 100 instead of being rejected;
        // adding 63 to that still stays below the int limit.
        if (capacity < 0) capacity = Integer.MAX_VALUE - 100;
        this.size = capacity;
        // Adding 63 before the shift rounds up, so a capacity of 65 gets two longs and a capacity
        // of 64 gets one.
        this.bits = new long[(capacity + 63) >> 6];
    }

    public final int size() {
        return size;
    }

    public final void setBit(int index) {
        final int arrayIndex = index >>> 6;
        final int bitIndex = index & 63;
        bits[arrayIndex] |= 1L << bitIndex;
    }

    public final void setBit(int arrayIndex, int bitIndex) {
        bits[arrayIndex] |= 1L << bitIndex;
    }

    public final int get(int arrayIndex, int bitIndex) {
        return (bits[arrayIndex] & 1L << bitIndex) != 0L ? 1 : 0;
    }

    public final int get(int index) {
        final int arrayIndex = index >>> 6;
        final int bitIndex = index & 63;
        return (bits[arrayIndex] & 1L << bitIndex) != 0L ? 1 : 0;
    }

    // Reports the bit's value before setting it, so true means the index had already been set by
    // an earlier call.
    public final boolean getAndSet(int index) {
        final int arrayIndex = index >>> 6;
        final int bitIndex = index & 63;
        boolean is_one = (bits[arrayIndex] & 1L << bitIndex) != 0L;
        bits[arrayIndex] |= 1L << bitIndex;
        return is_one;
    }

    public final void clear() {
        for (int i = 0; i < bits.length; i++) {
            bits[i] = 0;
        }
    }

    public final int getIndex(int x, int y, int z) {
        // Layout is x + 16 * y + 256 * z: x = 3, y = 2, z = 1 gives 3 + 32 + 256 = 291, and 15 on
        // every axis gives 4095.
        int index = x + (y << 4) + (z << 8);
        // Only a negative sum, from negative inputs or overflow, throws IndexOutOfBoundsException;
        // there is no upper check here.
        if (index < 0) {
            throw new IndexOutOfBoundsException("Index cannot be negative. " + index);
        }
        return index;
    }

    // Returns the backing array itself, so writes through it change this set.
    public final long[] getBits() {
        return bits;
    }

    // Counts with Long.bitCount per element, across the whole array rather than only up to size.
    public final int getSetBits() {
        int sum = 0;
        for (int i = 0; i < bits.length; i++) {
            sum += Long.bitCount(bits[i]);
        }
        return sum;
    }

    public static void main(String[] args) {

        long start;
        start = System.nanoTime();

        // simulate 30000 maximum ChunkSized explosions

        // with this BitSet
        FastBitSet test = new FastBitSet(16 * 16 * 16 * 30000);
        for (int x = 0; x < 30000; x++) {
            int startIndex = x * 4096;
            for (int y = 0; y < 4096; y++) {
                test.setBit(startIndex + y);
            }
        }


        long duration = System.nanoTime() - start;

        System.out.println("Duration in milliseconds: " + duration / 1000000L);

        start = System.nanoTime();

        start = System.nanoTime();

        // with normal BitSet implementation
        BitSet test2 = new BitSet(16 * 16 * 16 * 30000);
        for (int offset = 0; offset < 30000; offset++) {
            int startIndex = offset * 4096;
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    for (int y = 0; y < 16; y++) {
                        test2.set(startIndex + test.getIndex(x, y, z));
                    }
                }
            }
        }

        duration = System.nanoTime() - start;

        System.out.println("Duration in milliseconds: " + duration / 1000000L);

        start = System.nanoTime();

    }

}
