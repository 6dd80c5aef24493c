/*
 * Copies a falling block's motion and gravity flag from the server to every client. createAndSend
 * takes the entity's id, motion vector and m_20068_ flag and broadcasts them over
 * PacketHandlerIntern.CHANNEL, where this type is message 0. Each client then applies these values
 * to its own entity with the same id.
 */
package net.selnonex.tnt.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class SetFallingEntityGravity {
    private final int id;
    private final double xa, ya, za;
    private final boolean gravity;

    public static void createAndSend(FallingBlockEntity entity, ServerLevel level) {
        SetFallingEntityGravity motionPacket = new SetFallingEntityGravity(entity.m_19879_(), entity.m_20184_(), entity.m_20068_());
        PacketHandlerIntern.CHANNEL.send(PacketDistributor.ALL.noArg(), motionPacket);
    }

    public void doPack() {
        Minecraft mc = Minecraft.m_91087_();

        // Skipped while the client has no level, and also when no entity has the id.
        if (mc.f_91073_ != null) {
            Entity targetEntity = mc.f_91073_.m_6815_(id);

            if (targetEntity != null) {
                targetEntity.m_20242_(gravity);
                targetEntity.m_20334_(xa, ya, za);
            }
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves doPack onto the main thread, and doPack runs only on the client dist.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT, () -> () -> doPack())
        );
        ctx.get().setPacketHandled(true);
    }

    /**
     * VARIABLE CONSTRUCTOR
     */
    public SetFallingEntityGravity(int entityId, Vec3 motion, boolean gravity) {
        this.id = entityId;
        this.xa = motion.m_7096_();
        this.ya = motion.m_7098_();
        this.za = motion.m_7094_();
        this.gravity = gravity;
    }

    /**
     * Reads the fields in exactly the order encode writes them: the id, the three motion doubles,
     * then the gravity flag. Changing only one side shifts every later field.
     */
    public SetFallingEntityGravity(FriendlyByteBuf buf) {
        this.id = buf.m_130242_();

        this.xa = buf.readDouble();
        this.ya = buf.readDouble();
        this.za = buf.readDouble();
        this.gravity = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.id);

        buf.writeDouble(this.xa);
        buf.writeDouble(this.ya);
        buf.writeDouble(this.za);
        buf.writeBoolean(this.gravity);
    }

    public int getId() {
        return this.id;
    }
}
