// Host stand-in (not the game): plain stand-in of ClientboundAddEntityPacket for the mod's build and tests.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/** Spawns an entity on the client; data is a type-specific int (e.g. a block state id). */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final double x, y, z;
    private final float xRot, yRot;
    private final int data;
    private final Vec3 motion;

    public ClientboundAddEntityPacket(Entity entity) { this(entity, 0); }

    public ClientboundAddEntityPacket(Entity entity, int data) {
        this.id = entity.m_19879_();
        this.uuid = entity.m_20148_();
        this.type = entity.m_6095_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.xRot = entity.m_146909_();
        this.yRot = entity.m_146908_();
        this.data = data;
        this.motion = entity.m_20184_();
    }

    /** The entity type is sent by its registry name. */
    public ClientboundAddEntityPacket(FriendlyByteBuf buf) {
        this.id = buf.m_130242_();
        this.uuid = buf.readUUID();
        this.type = ForgeRegistries.ENTITY_TYPES.getValue(new net.minecraft.resources.ResourceLocation(buf.readUtf()));
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.xRot = buf.readFloat();
        this.yRot = buf.readFloat();
        this.data = buf.m_130242_();
        this.motion = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        // The wire layout differs from the game's: the entity type travels as its registry name,
        // not its numeric registry id.
        buf.m_130130_(id);
        buf.writeUUID(uuid);
        buf.writeUtf(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(type)));
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        // The rotations go out as full floats and the motion as three doubles; the game packs the
        // rotations into bytes and the motion into clamped shorts, so values read back here are
        // not rounded.
        buf.writeFloat(xRot);
        buf.writeFloat(yRot);
        buf.m_130130_(data);
        buf.writeDouble(motion.f_82479_);
        buf.writeDouble(motion.f_82480_);
        buf.writeDouble(motion.f_82481_);
    }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleAddEntity(this); }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public EntityType<?> getType() { return type; }

    /** getX */
    public double m_131500_() { return x; }

    /** getY */
    public double m_131501_() { return y; }

    /** getZ */
    public double m_131502_() { return z; }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    /** getData */
    public int m_131509_() { return data; }

    public Vec3 getMotion() { return motion; }
}
