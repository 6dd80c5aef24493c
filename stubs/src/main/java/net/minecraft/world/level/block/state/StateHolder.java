// Host stand-in (not the game): plain stand-in of StateHolder for the mod's build and tests.
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

// One object per combination of property values; setValue returns the canonical sibling.
public abstract class StateHolder<O, S> {
    protected final O owner;
    private final ImmutableMap<Property<?>, Comparable<?>> values;
    private Map<Map<Property<?>, Comparable<?>>, S> siblings;

    protected StateHolder(O owner, ImmutableMap<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    void setSiblings(Map<Map<Property<?>, Comparable<?>>, S> siblings) { this.siblings = siblings; }

    public <T extends Comparable<T>> boolean m_61138_(Property<T> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.valueClass().cast(v);
    }

    /**
     * Unlike the game, which returns this state at once when the value is unchanged, this stub
     * always looks up the full value map in siblings, so a missing entry gives null instead of an
     * exception.
     */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.values().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
        Map<Property<?>, Comparable<?>> key = new java.util.HashMap<>(values);
        key.put(property, value);
        return siblings.get(key);
    }

    public ImmutableMap<Property<?>, Comparable<?>> values() { return values; }

    @Override public String toString() {
        StringBuilder b = new StringBuilder(String.valueOf(owner));
        if (!values.isEmpty()) {
            b.append('[');
            values.forEach((p, v) -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append(p.name()).append('=').append(name(p, v)));
            b.append(']');
        }
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.valueName((T) v); }
}
