// Host stand-in (not the game): plain stand-in of ClientboundExplodePacket for the mod's build and tests.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

/** An explosion for the client: centre, power, blocks to clear and the receiving player's knockback. */
public class ClientboundExplodePacket implements Packet<ClientGamePacketListener> {
    public final double x, y, z;
    public final float power;
    public final List<BlockPos> toBlow;
    /** Knockback of the receiving player; zero when it was not hit. */
    public final float knockbackX, knockbackY, knockbackZ;

    public ClientboundExplodePacket(double x, double y, double z, float power, List<BlockPos> toBlow, @Nullable Vec3 knockback) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
        this.toBlow = new ArrayList<>(toBlow);
        this.knockbackX = knockback == null ? 0 : (float) knockback.f_82479_;
        this.knockbackY = knockback == null ? 0 : (float) knockback.f_82480_;
        this.knockbackZ = knockback == null ? 0 : (float) knockback.f_82481_;
    }

    public ClientboundExplodePacket(FriendlyByteBuf buf) {
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.power = buf.readFloat();
        int n = buf.m_130242_();
        this.toBlow = new ArrayList<>(n);
        for (int i = 0; i < n; i++) toBlow.add(buf.m_130135_());
        this.knockbackX = buf.readFloat();
        this.knockbackY = buf.readFloat();
        this.knockbackZ = buf.readFloat();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(power);
        buf.m_130130_(toBlow.size());
        // Each position is written as a full BlockPos; the game's packet writes each one as byte
        // offsets from the floored explosion centre.
        for (BlockPos p : toBlow) buf.m_130064_(p);
        buf.writeFloat(knockbackX);
        buf.writeFloat(knockbackY);
        buf.writeFloat(knockbackZ);
    }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleExplosion(this); }
}
