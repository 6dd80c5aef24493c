// Host stand-in (not the game): plain stand-in of GameType for the mod's build and tests.
package net.minecraft.world.level;

/** Game modes. */
public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
