// Host stand-in (not the game): plain stand-in of LogicalSide for the mod's build and tests.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
