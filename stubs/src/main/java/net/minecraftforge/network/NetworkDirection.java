// Host stand-in (not the game): plain stand-in of NetworkDirection for the mod's build and tests.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
