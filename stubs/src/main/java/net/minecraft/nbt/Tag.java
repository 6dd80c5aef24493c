// Host stand-in (not the game): plain stand-in of Tag for the mod's build and tests.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
    Tag copy();
}
