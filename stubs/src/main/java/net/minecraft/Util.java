// Host stand-in (not the game): plain stand-in of Util for the mod's build and tests.
package net.minecraft;

import java.util.function.Consumer;

public class Util {
    /** make: runs the initializer on the object and returns the object. */
    public static <T> T m_137469_(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }
}
