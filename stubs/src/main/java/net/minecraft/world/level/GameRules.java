// Host stand-in (not the game): plain stand-in of GameRules for the mod's build and tests.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** Named rules with values; each GameRules holds its own values, starting at the defaults. */
public class GameRules {
    public static final Key<BooleanValue> f_46135_ = new Key<>("doMobLoot", true);
    public static final Key<BooleanValue> f_46137_ = new Key<>("doEntityDrops", true);
    public static final Key<BooleanValue> f_46132_ = new Key<>("mobGriefing", true);

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T rule(Key<T> key) { // rule
        return (T) rules.computeIfAbsent(key, k -> new BooleanValue(((Key<?>) k).defaultBool));
    }

    public boolean m_46207_(Key<BooleanValue> key) { return rule(key).get(); } // boolean value

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final boolean defaultBool;
        Key(String id, boolean defaultBool) { this.id = id; this.defaultBool = defaultBool; }
        public String id() { return id; } // id
        @Override public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {}

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        public BooleanValue(boolean value) { this.value = value; }
        public boolean get() { return value; } // get
        public void set(boolean value) { this.value = value; } // set (server argument dropped)
    }
}
