// Host stand-in (not the game): plain stand-in of SubscribeEvent for the mod's build and tests.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
}
