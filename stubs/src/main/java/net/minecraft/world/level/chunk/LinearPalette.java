// Host stand-in (not the game): plain stand-in of LinearPalette for the mod's build and tests.
package net.minecraft.world.level.chunk;

/** Small palette searched linearly; holds up to 2^bits values. */
public class LinearPalette<T> implements Palette<T> {
    private final Object[] values;
    private final int bits;
    private final Palette.Resize<T> resize;
    private int size;

    public LinearPalette(int bits, Palette.Resize<T> resize) {
        this.bits = bits;
        this.values = new Object[1 << bits];
        this.resize = resize;
    }

    public int m_6796_(T v) {
        for (int i = 0; i < size; i++) if (values[i] == v) return i;
        if (size < values.length) { values[size] = v; return size++; }
        return resize.onResize(bits + 1, v);
    }
    @SuppressWarnings("unchecked")
    public T m_5795_(int id) {
        if (id < 0 || id >= size) throw new IllegalArgumentException("no value for id " + id);
        return (T) values[id];
    }
    public int m_6429_() { return size; }
}
