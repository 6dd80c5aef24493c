// Host stand-in (not the game): plain stand-in of CompoundTag for the mod's build and tests.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order in this stub; the game's CompoundTag uses a hash map with no set
     * order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return 10; }
    public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.copy())); return c; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public int size() { return tags.size(); }

    @Nullable public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128344_(String key, byte v) { tags.put(key, new NumericTag((byte) 1, v)); }
    public void m_128376_(String key, short v) { tags.put(key, new NumericTag((byte) 2, v)); }
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag((byte) 3, v)); }
    public void putLong(String key, long v) { tags.put(key, new NumericTag((byte) 4, v)); }
    public void m_128350_(String key, float v) { tags.put(key, new NumericTag((byte) 5, v)); }
    public void putDouble(String key, double v) { tags.put(key, new NumericTag((byte) 6, v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    public void putString(String key, String v) { tags.put(key, new StringTag(v)); }
    /**
     * The game stores a UUID as an array of four ints, not as text.
     */
    public void m_128362_(String key, UUID v) { putString(key, v.toString()); } // put UUID (kept here as its text)

    @Nullable public Tag get(String key) { return tags.get(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    // type 99 accepts any numeric tag
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.getId() == type || type == 99 && t instanceof NumericTag;
    }
    public void m_128473_(String key) { tags.remove(key); }

    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }
    public byte m_128445_(String key) { return number(key).byteValue(); }
    public short m_128448_(String key) { return number(key).shortValue(); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
    public UUID m_128342_(String key) { return UUID.fromString(getString(key)); } // get UUID
    /**
     * Any string tag passes here; the game checks for an int array of length four.
     */
    public boolean m_128403_(String key) { return tags.get(key) instanceof StringTag; } // has a UUID under that key
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return tags.toString(); }
}
