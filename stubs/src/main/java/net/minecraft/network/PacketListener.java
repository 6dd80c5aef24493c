// Host stand-in (not the game): plain stand-in of PacketListener for the mod's build and tests.
package net.minecraft.network;

/** Receives packets on one side of a connection. */
public interface PacketListener {
}
