// Host stand-in (not the game): plain stand-in of ClientboundSetEntityMotionPacket for the mod's build and tests.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

/** Sets an entity's motion on the client. */
public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    public final int id;
    public final double xa, ya, za;

    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
        this.id = id;
        this.xa = motion.f_82479_;
        this.ya = motion.f_82480_;
        this.za = motion.f_82481_;
    }

    public ClientboundSetEntityMotionPacket(FriendlyByteBuf buf) {
        this.id = buf.m_130242_();
        this.xa = buf.readDouble();
        this.ya = buf.readDouble();
        this.za = buf.readDouble();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.writeDouble(xa);
        buf.writeDouble(ya);
        buf.writeDouble(za);
    }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleSetEntityMotion(this); }
}
