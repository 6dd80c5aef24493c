// Host stand-in (not the game): plain stand-in of NumericTag for the mod's build and tests.
package net.minecraft.nbt;

// One numeric value with its tag type: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double.
public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) { this.id = id; this.value = value; }

    public byte getId() { return id; }
    public Tag copy() { return this; }
    public Number value() { return value; }
    @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 31 + id; }
    @Override public String toString() { return String.valueOf(value); }
}
