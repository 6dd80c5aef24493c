// Host stand-in (not the game): plain stand-in of Property for the mod's build and tests.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;
    private final List<T> values;

    protected Property(String name, Class<T> valueClass, List<T> values) {
        this.name = name;
        this.valueClass = valueClass;
        this.values = List.copyOf(values);
    }

    public String name() { return name; }
    public Class<T> valueClass() { return valueClass; }
    // every value this property can take, in order (stand-in use)
    public List<T> values() { return values; }
    public String valueName(T value) { return value instanceof Enum<?> e ? e.name().toLowerCase(java.util.Locale.ROOT) : String.valueOf(value); }
    public java.util.Optional<T> valueByName(String s) { return values.stream().filter(v -> valueName(v).equals(s)).findFirst(); }
    @Override public String toString() { return "Property{" + name + "}"; }
}
