// Host stand-in (not the game): plain stand-in of PacketDistributor for the mod's build and tests.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

/** Who receives a packet: ALL is every client player, PLAYER the one given. */
public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) { this.direction = direction; }

    public PacketTarget noArg() { return new PacketTarget(this, null); }

    public PacketTarget with(Supplier<T> arg) { return new PacketTarget(this, arg.get()); }

    public static final class PacketTarget {
        public final PacketDistributor<?> distributor;
        /** The argument given with with(), e.g. the player; null for noArg(). */
        public final Object arg;

        PacketTarget(PacketDistributor<?> distributor, Object arg) {
            this.distributor = distributor;
            this.arg = arg;
        }

        public NetworkDirection getDirection() { return distributor.direction; }
    }
}
