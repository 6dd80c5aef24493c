// Host stand-in (not the game): plain stand-in of GlobalPalette for the mod's build and tests.
package net.minecraft.world.level.chunk;

import net.minecraft.core.IdMapper;

/** Palette that stores each value's global id; grows when an id no longer fits the bits. */
public class GlobalPalette<T> implements Palette<T> {
    private final IdMapper<T> registry;
    private final int bits;
    private final Palette.Resize<T> resize;

    public GlobalPalette(IdMapper<T> registry, int bits, Palette.Resize<T> resize) {
        this.registry = registry;
        this.bits = bits;
        this.resize = resize;
    }

    public int m_6796_(T v) {
        int id = registry.idOrAdd(v);
        return id < 1 << bits ? id : resize.onResize(bits + 1, v);
    }
    public T m_5795_(int id) {
        T v = registry.byId(id);
        if (v == null) throw new IllegalArgumentException("no value for id " + id);
        return v;
    }
    public int m_6429_() { return registry.size(); }
}
