// Host stand-in (not the game): plain stand-in of PalettedContainer for the mod's build and tests.
package net.minecraft.world.level.chunk;

import net.minecraft.core.IdMapper;
import net.minecraft.util.BitStorage;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.util.ZeroBitStorage;

/**
 * 16x16x16 values, index (y << 4 | z) << 4 | x, stored as palette ids in a bit storage. Palette by
 * bits: 0 single value (ZeroBitStorage), 1..4 linear (4 bits), 5..8 hash map, more global.
 */
public class PalettedContainer<T> {
    public static final int SIZE = 4096;

    /** The live palette and storage; replaced as a whole when the palette grows. */
    public static final class Data<T> {
        public final BitStorage f_188101_; // storage
        public final Palette<T> f_188102_; // palette

        public Data(BitStorage storage, Palette<T> palette) {
            this.f_188101_ = storage;
            this.f_188102_ = palette;
        }
    }

    private final IdMapper<T> registry;
    public volatile Data<T> f_188032_;

    public PalettedContainer(IdMapper<T> registry, T initial) {
        this.registry = registry;
        this.f_188032_ = new Data<>(new ZeroBitStorage(SIZE), new SingleValuePalette<>(this::grow, initial));
    }

    private Data<T> create(int bits) {
        if (bits == 0) return new Data<>(new ZeroBitStorage(SIZE), new SingleValuePalette<>(this::grow, null));
        if (bits <= 4) return new Data<>(new SimpleBitStorage(4, SIZE), new LinearPalette<>(4, this::grow));
        if (bits <= 8) return new Data<>(new SimpleBitStorage(bits, SIZE), new HashMapPalette<>(bits, this::grow));
        int global = Math.max(bits, 32 - Integer.numberOfLeadingZeros(Math.max(1, registry.size())));
        return new Data<>(new SimpleBitStorage(global, SIZE), new GlobalPalette<>(registry, global, this::grow));
    }

    /** Palette full: copy everything into a larger palette and storage; returns value's new id. */
    private synchronized int grow(int neededBits, T value) {
        Data<T> old = f_188032_;
        Data<T> next = create(neededBits);
        for (int i = 0; i < SIZE; i++) {
            next.f_188101_.set(i, next.f_188102_.m_6796_(old.f_188102_.m_5795_(old.f_188101_.get(i))));
        }
        f_188032_ = next;
        return next.f_188102_.m_6796_(value);
    }

    public static int index(int x, int y, int z) { return (y << 4 | z) << 4 | x; }

    public T m_63087_(int x, int y, int z) { return get(index(x, y, z)); } // get

    public T get(int index) {
        Data<T> d = f_188032_;
        return d.f_188102_.m_5795_(d.f_188101_.get(index));
    }

    /** Stores the value and returns the one it replaced. */
    public synchronized T getAndSet(int x, int y, int z, T value) {
        int i = index(x, y, z);
        T old = get(i);
        int id = f_188032_.f_188102_.m_6796_(value); // may grow and replace f_188032_
        f_188032_.f_188101_.set(i, id);
        return old;
    }
}
