// Host stand-in (not the game): plain stand-in of ClientPacketListener for the mod's build and tests.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;

/**
 * The local player's connection: the game packets the server sends it. Entities, blocks and
 * particles already reach the stand-in's client through the hooks in Minecraft, so only the
 * sound stop acts here.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public void handleStopSoundEvent(ClientboundStopSoundPacket packet) {
        minecraft.m_91106_().m_120386_(packet.name, packet.source);
    }

    @Override
    public void handleAddEntity(ClientboundAddEntityPacket packet) {}

    @Override
    public void handleExplosion(ClientboundExplodePacket packet) {}

    @Override
    public void handleParticleEvent(ClientboundLevelParticlesPacket packet) {}

    @Override
    public void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet) {}

    @Override
    public void handleTeleportEntity(ClientboundTeleportEntityPacket packet) {}
}
