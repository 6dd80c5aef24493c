// Host stand-in (not the game): plain stand-in of SpawnGroupData for the mod's build and tests.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
