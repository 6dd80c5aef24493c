// Host stand-in (not the game): plain stand-in of NetworkRegistry for the mod's build and tests.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** Every channel made, by name. */
    public static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();
    /** The server-side player of this process's client (same id): the sender of client-to-server packets. */
    public static Supplier<ServerPlayer> clientPlayerOnServer = () -> {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer server = MinecraftServer.current();
        if (mc == null || mc.f_91074_ == null || server == null) return null;
        return server.m_6846_().players().stream().filter(p -> p.m_19879_() == mc.f_91074_.m_19879_()).findFirst().orElse(null);
    };

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Channel " + name + " already registered");
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.put(name, channel);
        return channel;
    }
}
