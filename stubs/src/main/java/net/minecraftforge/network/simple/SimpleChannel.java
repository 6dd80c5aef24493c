// Host stand-in (not the game): plain stand-in of SimpleChannel for the mod's build and tests.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

/**
 * A packet channel. Sending encodes the message (index byte, then its fields) into a FriendlyByteBuf,
 * decodes it again and runs the handler of the receiving side in this same process.
 */
public class SimpleChannel {
    private record MessageType<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {}

    public final ResourceLocation name;
    /**
     * Stored only, and this stub never checks the version or either predicate, unlike Forge, which
     * compares protocol versions with the other side when a connection is made.
     */
    public final Supplier<String> networkProtocolVersion;
    public final Predicate<String> clientAcceptedVersions;
    public final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, MessageType<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageType<?>> byClass = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkProtocolVersion = networkProtocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    /** Registering an index again replaces the earlier message type there. */
    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("index " + index);
        MessageType<M> t = new MessageType<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        MessageType<?> old = byIndex.put(index, t);
        if (old != null) byClass.remove(old.type());
        byClass.put(messageType, t);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Ignores which players the target names and runs the handler once, here, with no sender,
        // unlike Forge, which sends the packet over the network to each player the target covers.
        deliver(message, target.getDirection(), null);
    }

    /** From the client to the server; the handler's sender is the server player of the client. */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, NetworkRegistry.clientPlayerOnServer.get());
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        MessageType<M> t = (MessageType<M>) byClass.get(message.getClass());
        if (t == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (t.direction().isPresent() && t.direction().get() != direction)
            throw new IllegalStateException(message.getClass().getName() + " may not be sent " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(t.index());
        t.encoder().accept(message, buf);
        MessageType<Object> rt = (MessageType<Object>) byIndex.get((int) buf.readUnsignedByte());
        Object decoded = rt.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        rt.handler().accept(decoded, () -> ctx);
        ctx.runQueuedWork();
        buf.release();
    }
}
