// Host stand-in (not the game): plain stand-in of HashMapPalette for the mod's build and tests.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import java.util.ArrayList;
import java.util.List;

/** Palette with a hash lookup from value to id; holds up to 2^bits values. */
public class HashMapPalette<T> implements Palette<T> {
    private final Reference2IntOpenHashMap<T> ids = new Reference2IntOpenHashMap<>();
    private final List<T> values = new ArrayList<>();
    private final int bits;
    private final Palette.Resize<T> resize;

    public HashMapPalette(int bits, Palette.Resize<T> resize) {
        this.bits = bits;
        this.resize = resize;
        ids.defaultReturnValue(-1);
    }

    public int m_6796_(T v) {
        int id = ids.getInt(v);
        if (id >= 0) return id;
        if (values.size() >= 1 << bits) return resize.onResize(bits + 1, v);
        id = values.size();
        values.add(v);
        ids.put(v, id);
        return id;
    }
    public T m_5795_(int id) {
        if (id < 0 || id >= values.size()) throw new IllegalArgumentException("no value for id " + id);
        return values.get(id);
    }
    public int m_6429_() { return values.size(); }
}
