// Host stand-in (not the game): plain stand-in of MinecraftForge for the mod's build and tests.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The game-wide (FORGE) bus. */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {}
}
