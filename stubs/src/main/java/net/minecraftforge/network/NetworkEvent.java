// Host stand-in (not the game): plain stand-in of NetworkEvent for the mod's build and tests.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** What a packet handler gets: direction, sender, and a queue of work for the receiving side's main thread. */
    public static class Context {
        private final NetworkDirection direction;
        @Nullable
        private final ServerPlayer sender;
        private final List<Runnable> queued = new ArrayList<>();
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }

        /** The player who sent the packet; null on the client. */
        @Nullable
        public ServerPlayer getSender() { return sender; }

        /** The work runs when the handler has returned (see runQueuedWork). */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> f = new CompletableFuture<>();
            queued.add(() -> {
                try {
                    work.run();
                    f.complete(null);
                } catch (RuntimeException e) {
                    f.completeExceptionally(e);
                    throw e;
                }
            });
            return f;
        }

        public void runQueuedWork() {
            while (!queued.isEmpty()) queued.remove(0).run();
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        public boolean getPacketHandled() { return packetHandled; }
    }
}
