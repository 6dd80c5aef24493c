// Host stand-in (not the game): plain stand-in of StateDefinition for the mod's build and tests.
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    public interface Factory<O, S> { S create(O owner, ImmutableMap<Property<?>, Comparable<?>> values); }

    private final ImmutableMap<String, Property<?>> properties;
    private final ImmutableList<S> states;

    protected StateDefinition(O owner, Factory<O, S> factory, Map<String, Property<?>> props) {
        this.properties = ImmutableMap.copyOf(props);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : props.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.values()) { Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c); m.put(p, v); next.add(m); }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        ImmutableList.Builder<S> list = ImmutableList.builder();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S s = factory.create(owner, ImmutableMap.copyOf(c));
            table.put(new HashMap<>(c), s);
            list.add(s);
        }
        this.states = list.build();
        for (S s : states) s.setSiblings(table);
    }

    public ImmutableList<S> states() { return states; }
    public S m_61090_() { return states.get(0); }
    public Property<?> property(String name) { return properties.get(name); }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Only duplicate names throw here; Minecraft also rejects properties with fewer than two
         * values or names outside its lowercase pattern.
         */
        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                if (properties.containsKey(p.name())) throw new IllegalArgumentException("Duplicate property " + p.name() + " on " + owner);
                properties.put(p.name(), p);
            }
            return this;
        }

        /**
         * Minecraft's create also takes a function from owner to default state; this stub needs
         * only the factory.
         */
        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, factory, properties);
        }
    }
}
