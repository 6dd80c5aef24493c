// Host stand-in (not the game): plain stand-in of PlayerList for the mod's build and tests.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players on the server and the system messages broadcast to them. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Component> broadcast = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> players() { return players; } // players
    public MinecraftServer server() { return server; }

    /** Sends a system message to every player; also kept in the broadcast list. */
    public void m_240416_(Component message, boolean overlay) {
        broadcast.add(message);
        for (ServerPlayer p : players) p.m_213846_(message);
    }

    public List<Component> broadcast() { return broadcast; }
}
