// Host stand-in (not the game): plain stand-in of IEventBus for the mod's build and tests.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Delivers the event to every listener of its type; true if it ended canceled. */
    boolean post(Event event);
}
