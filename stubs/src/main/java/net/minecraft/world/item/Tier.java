// Host stand-in (not the game): plain stand-in of Tier for the mod's build and tests.
package net.minecraft.world.item;

public interface Tier {
}
