// Host stand-in (not the game): plain stand-in of AddPackFindersEvent for the mod's build and tests.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus while resource and data pack sources are collected; the mod only uses it as a load-time hook. */
public class AddPackFindersEvent extends Event {
}
