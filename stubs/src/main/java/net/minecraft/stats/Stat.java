// Host stand-in (not the game): plain stand-in of Stat for the mod's build and tests.
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    public Stat(StatType<T> type, T value) { this.type = type; this.value = value; }

    public StatType<T> type() { return type; }
    public T value() { return value; }
    @Override public String toString() { return type.name() + ":" + value; }
}
