// Host stand-in (not the game): plain stand-in of Enemy for the mod's build and tests.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
