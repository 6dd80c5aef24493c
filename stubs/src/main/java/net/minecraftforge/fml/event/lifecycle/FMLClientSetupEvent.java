// Host stand-in (not the game): plain stand-in of FMLClientSetupEvent for the mod's build and tests.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
