// Host stand-in (not the game): plain stand-in of ClientboundLevelParticlesPacket for the mod's build and tests.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/** Particles for the client to spawn. The particle options travel as the object itself (one process); write covers the rest. */
public class ClientboundLevelParticlesPacket implements Packet<ClientGamePacketListener> {
    public final ParticleOptions particle;
    public final boolean overrideLimiter;
    public final double x, y, z;
    public final float xDist, yDist, zDist, maxSpeed;
    public final int count;

    public ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z,
            float xDist, float yDist, float zDist, float maxSpeed, int count) {
        this.particle = particle;
        this.overrideLimiter = overrideLimiter;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xDist = xDist;
        this.yDist = yDist;
        this.zDist = zDist;
        this.maxSpeed = maxSpeed;
        this.count = count;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(overrideLimiter);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(xDist);
        buf.writeFloat(yDist);
        buf.writeFloat(zDist);
        buf.writeFloat(maxSpeed);
        buf.writeInt(count);
    }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleParticleEvent(this); }
}
