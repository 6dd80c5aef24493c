// Host stand-in (not the game): plain stand-in of OptionInstance for the mod's build and tests.
package net.minecraft.client;

/** One option value. */
public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T m_231551_() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
