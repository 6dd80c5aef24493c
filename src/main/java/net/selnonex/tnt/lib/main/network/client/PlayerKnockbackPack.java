/*
 * Carries a vector and a flag to the client and applies them there. The buffer constructor reads
 * three doubles and then a boolean, the same order in which encode writes them. handle queues
 * doPack as work and runs it only when the dist is CLIENT.
 */
package net.selnonex.tnt.lib.main.network.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class PlayerKnockbackPack {
    private final Vec3 kb;
    private final boolean fixed;

    public PlayerKnockbackPack(Vec3 kb, boolean fixed) {
        this.kb = kb;
        this.fixed = fixed;
    }

    public PlayerKnockbackPack(FriendlyByteBuf buffer) {
        this.kb = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.fixed = buffer.readBoolean();
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeDouble(kb.f_82479_);
        buffer.writeDouble(kb.f_82480_);
        buffer.writeDouble(kb.f_82481_);
        buffer.writeBoolean(fixed);
    }

    public void doPack() {
        // The fixed flag alone decides whether kb goes to m_20256_ or to m_246865_ on f_91074_;
        // both get the same unchanged vector.
        if (fixed) Minecraft.m_91087_().f_91074_.m_20256_(kb);
        else Minecraft.m_91087_().f_91074_.m_246865_(kb);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> doPack()));
        ctx.get().setPacketHandled(true);
    }
}
