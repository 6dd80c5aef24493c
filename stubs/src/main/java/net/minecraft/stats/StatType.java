// Host stand-in (not the game): plain stand-in of StatType for the mod's build and tests.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

// A family of statistics, one Stat per value (e.g. per item).
public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new IdentityHashMap<>();

    public StatType(String name) { this.name = name; }

    public synchronized Stat<T> m_12902_(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }
    public String name() { return name; }
}
