// Host stand-in (not the game): plain stand-in of ClientGamePacketListener for the mod's build and tests.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's side of the game connection. */
public interface ClientGamePacketListener extends PacketListener {
    void handleAddEntity(ClientboundAddEntityPacket packet);

    void handleExplosion(ClientboundExplodePacket packet);

    void handleParticleEvent(ClientboundLevelParticlesPacket packet);

    void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet);

    void handleStopSoundEvent(ClientboundStopSoundPacket packet);

    void handleTeleportEntity(ClientboundTeleportEntityPacket packet);
}
