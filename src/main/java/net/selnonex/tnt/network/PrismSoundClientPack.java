/*
 * Plays the prism sound for a primed TNT entity and carries nothing but that entity's numeric id.
 * It runs either directly through playMusic on the side where f_46443_ is set, or as a packet
 * whose handler runs play on the client's main thread.
 */
package net.selnonex.tnt.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;

public class PrismSoundClientPack {
    private final int id;

    public static final void playMusic(Entity entity) {
        if(entity.m_9236_().f_46443_) {
            new PrismSoundClientPack(entity).play();
        }
    }

    private final void play() {
        Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(id);
        // A missing entity or one of any other type is ignored, so an id that no longer matches
        // plays nothing.
        if(entity != null && entity instanceof CustomPrimedTNT.PrimedEntity primed) {
            Minecraft.m_91087_().m_91106_().m_120367_(new PrismSoundInstance(primed));
        }
    }

    /**
     * VARIABLE CONSTRUCTOR
     */
    public PrismSoundClientPack(Entity entity) {
        this.id = entity.m_19879_();
    }

    /**
     * Reads the id with the counterpart of the call encode writes it with; a mismatch gives a
     * wrong id.
     */
    public PrismSoundClientPack(FriendlyByteBuf buf) {
        this.id = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.id);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT, () -> () -> play())
        );
        ctx.get().setPacketHandled(true);
    }

}
