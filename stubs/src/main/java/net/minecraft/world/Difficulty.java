// Host stand-in (not the game): plain stand-in of Difficulty for the mod's build and tests.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
