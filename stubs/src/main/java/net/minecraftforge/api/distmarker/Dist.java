// Host stand-in (not the game): plain stand-in of Dist for the mod's build and tests.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
