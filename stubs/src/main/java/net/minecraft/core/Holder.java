// Host stand-in (not the game): plain stand-in of Holder for the mod's build and tests.
package net.minecraft.core;

public interface Holder<T> {
    T value();
    default T get() { return value(); } // Forge addition

    static <T> Holder<T> direct(T value) { return () -> value; }
}
