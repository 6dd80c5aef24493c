// Host stand-in (not the game): plain stand-in of StringTag for the mod's build and tests.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public byte getId() { return 8; }
    public Tag copy() { return this; }
    @Override public String toString() { return '"' + value + '"'; }
}
