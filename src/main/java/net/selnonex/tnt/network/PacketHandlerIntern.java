/*
 * Sets up the internal network channel and registers its message types during common setup. When
 * the class is first loaded, it also registers a Vec3 serializer for synced entity data. Messages
 * are told apart by their registration order, so client and server must register the same types in
 * the same order.
 */
package net.selnonex.tnt.network;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.selnonex.tnt.lib.TNTCreator;

/**
 * TNTCreators-Intern PacketHandler
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public final class PacketHandlerIntern {
    private PacketHandlerIntern() {}

    public static final String PROTOCOL_VERSION = "1.1";

    /**
     * The channel's namespace is the mod id with "intern" appended, and the two sides accept each
     * other only when their version strings equal "1.1" exactly.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(TNTCreator.MODID + "intern", "network_intern"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    @SubscribeEvent
    public static void registerPacket(FMLCommonSetupEvent event) {
        register();
    }

    public static void register() {
        int index = 0;
        // index++ gives 0 to SetFallingEntityGravity and 1 to ParticleDrawer, and both may only
        // travel from server to client.
        CHANNEL.registerMessage(index++,
                SetFallingEntityGravity.class,
                SetFallingEntityGravity::encode,
                SetFallingEntityGravity::new,
                SetFallingEntityGravity::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(index++,
                ParticleDrawer.class,
                ParticleDrawer::encode,
                ParticleDrawer::new,
                ParticleDrawer::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /**
     * Writes the vector's three components as doubles, 24 bytes in all, and reads them back in the
     * same order because Java evaluates constructor arguments left to right. m_7020_ returns a new
     * Vec3 holding the same three values.
     */
    public static class Vec3CODEC implements EntityDataSerializer<Vec3>{
        public void m_6856_(FriendlyByteBuf pBuffer, Vec3 pValue) {
            pBuffer.writeDouble(pValue.f_82479_);
            pBuffer.writeDouble(pValue.f_82480_);
            pBuffer.writeDouble(pValue.f_82481_);
        }

        public Vec3 m_6709_(FriendlyByteBuf pBuffer) {
            return new Vec3(pBuffer.readDouble(), pBuffer.readDouble(), pBuffer.readDouble());
        }

        public Vec3 m_7020_(Vec3 pValue) {
            return new Vec3(pValue.f_82479_, pValue.f_82480_, pValue.f_82481_);
        }
    }

    public static final EntityDataSerializer<Vec3> VEC3_DATA = new Vec3CODEC();

    static {
        // Registers the Vec3 EntityDataSerializer
        EntityDataSerializers.m_135050_(VEC3_DATA);
    }
}
