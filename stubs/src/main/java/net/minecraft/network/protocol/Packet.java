// Host stand-in (not the game): plain stand-in of Packet for the mod's build and tests.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void write(FriendlyByteBuf buf);

    /** Gives the packet to the receiving side's listener. */
    void handle(T handler);
}
