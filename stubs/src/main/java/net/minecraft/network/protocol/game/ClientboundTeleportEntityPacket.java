// Host stand-in (not the game): plain stand-in of ClientboundTeleportEntityPacket for the mod's build and tests.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Moves an entity to its server position and rotation on the client. */
public class ClientboundTeleportEntityPacket implements Packet<ClientGamePacketListener> {
    public final int id;
    public final double x, y, z;
    public final float yRot, xRot;

    public ClientboundTeleportEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.yRot = entity.m_146908_();
        this.xRot = entity.m_146909_();
    }

    public ClientboundTeleportEntityPacket(FriendlyByteBuf buf) {
        this.id = buf.m_130242_();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.yRot = buf.readFloat();
        this.xRot = buf.readFloat();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(yRot);
        buf.writeFloat(xRot);
    }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleTeleportEntity(this); }
}
