// Host stand-in (not the game): plain stand-in of ServerGamePacketListenerImpl for the mod's build and tests.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection on the server: packets sent to the client are queued here for delivery. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player; // player
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9829_(Packet<?> packet) { sent.add(packet); } // send

    /** Packets sent and not yet taken by the client side. */
    public List<Packet<?>> sent() { return sent; }

    /** Moves the player and keeps the given rotation. */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) { player.m_7678_(x, y, z, yRot, xRot); } // teleport
}
