// Host stand-in (not the game): plain stand-in of IdMapper for the mod's build and tests.
package net.minecraft.core;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import java.util.ArrayList;
import java.util.List;

/** Two-way map of values to dense global ids, given in order of first use. */
public class IdMapper<T> {
    private final Reference2IntOpenHashMap<T> ids = new Reference2IntOpenHashMap<>();
    private final List<T> byId = new ArrayList<>();

    public IdMapper() { ids.defaultReturnValue(-1); }

    public synchronized int idOrAdd(T v) {
        int id = ids.getInt(v);
        if (id < 0) { id = byId.size(); byId.add(v); ids.put(v, id); }
        return id;
    }
    public synchronized T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
    public synchronized int size() { return byId.size(); }
}
