// Host stand-in (not the game): plain stand-in of ServerGamePacketListenerImpl for the mod's build and tests.
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;

/**
 * A player's connection on the server. Each packet sent is kept (sent()) and, when a client in this
 * process plays that player, encoded into a FriendlyByteBuf, decoded and handled by the client's listener.
 */
public class ServerGamePacketListenerImpl {
    /** The client's listener for a player's packets (set by the client stand-in); null: no client plays that player. */
    public static Function<ServerPlayer, ClientGamePacketListener> clientListener = p -> null;

    public final ServerPlayer player; // player
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    @SuppressWarnings("unchecked")
    public void m_9829_(Packet<?> packet) { // send
        sent.add(packet);
        ClientGamePacketListener client = clientListener.apply(player);
        if (client != null) ((Packet<ClientGamePacketListener>) overTheWire(packet)).handle(client);
    }

    /** The packet as the other side reads it back (the same object if its class has no FriendlyByteBuf constructor). */
    private static Packet<?> overTheWire(Packet<?> packet) {
        try {
            var read = packet.getClass().getConstructor(FriendlyByteBuf.class);
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            packet.write(buf);
            return read.newInstance(buf);
        } catch (NoSuchMethodException e) {
            return packet;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + packet.getClass().getName(), e);
        }
    }

    /** Packets sent to this player so far. */
    public List<Packet<?>> sent() { return sent; }

    /** Moves the player and keeps the given rotation. */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) { player.m_7678_(x, y, z, yRot, xRot); } // teleport
}
