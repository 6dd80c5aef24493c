// Host stand-in (not the game): plain stand-in of ClientboundStopSoundPacket for the mod's build and tests.
package net.minecraft.network.protocol.game;

import javax.annotation.Nullable;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** Stops a sound (null: any sound) in a source (null: every source) on the client. */
public class ClientboundStopSoundPacket implements Packet<ClientGamePacketListener> {
    @Nullable
    public final ResourceLocation name;
    @Nullable
    public final SoundSource source;

    public ClientboundStopSoundPacket(@Nullable ResourceLocation name, @Nullable SoundSource source) {
        this.name = name;
        this.source = source;
    }

    public ClientboundStopSoundPacket(FriendlyByteBuf buf) {
        this.name = buf.readBoolean() ? new ResourceLocation(buf.readUtf()) : null;
        this.source = buf.readBoolean() ? SoundSource.values()[buf.m_130242_()] : null;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(name != null);
        if (name != null) buf.writeUtf(name.toString());
        buf.writeBoolean(source != null);
        if (source != null) buf.m_130130_(source.ordinal());
    }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleStopSoundEvent(this); }
}
