/*
 * Carries chunk coordinates and a keep-bedrock flag, and on the client rewrites those chunks in
 * place. Clear reads an int count and then that many ints as x,z pairs. For each chunk that the
 * cache returns, it fills every section's block storage except those where m_188008_ is true,
 * keeping bedrock when the flag allows. It then forces block light to 15 and sky light to 0 for
 * those sections and calls m_8092_(true) on the chunk. Once all chunks are done, every render
 * section gets m_112828_(false), and the elapsed time is printed and sent as a message.
 */
package net.selnonex.tnt.lib.main.network.client;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.HashMapPalette;
import net.minecraft.world.level.lighting.LayerLightEventListener;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selnonex.tnt.lib.main.ExplosionHandler;

public final class SimpleClearEntireChunkPack {
    private final ByteBuf buf;
    private final boolean keepBedrock;

    /**
     * removeAll is stored inverted, so passing true clears bedrock as well.
     */
    public SimpleClearEntireChunkPack(ByteBuf buf, boolean removeAll) {
        this.buf = buf;
        this.keepBedrock = !removeAll;
    }

    @SuppressWarnings("resource")
    public SimpleClearEntireChunkPack(FriendlyByteBuf buffer) {
        // Only the flag is read now. The remaining bytes are copied and read later in Clear: the
        // network layer releases its buffer once the handler has returned.
        this.keepBedrock = buffer.readBoolean();
        this.buf = Unpooled.copiedBuffer(buffer);
    }

    public void encode(FriendlyByteBuf buffer) {
        // Grows the target buffer before writing when its writable room is smaller than the
        // payload's readable bytes.
        if (buffer.writableBytes() < buf.readableBytes()) {
            buffer.capacity(buf.readableBytes());
        }
        buffer.writeBoolean(keepBedrock);
        buffer.writeBytes(buf);
    }

    /**
     * The buffer must hold an int count followed by the coordinate ints. Any problem with the
     * count makes the method return before anything is changed.
     */
    private void Clear(ByteBuf buf) {
        var mc = Minecraft.m_91087_();
        var level = mc.f_91073_;
        if (level == null) return;
        var startTime = System.nanoTime();

        var renderer = mc.f_91060_;
        var minSec = level.m_151560_();
        var lightEngine = level.m_7726_().m_7827_();
        var cache = level.m_7726_();
        LightEngine<?, ?> block_engine = (LightEngine<?, ?>) lightEngine.m_75814_(LightLayer.BLOCK);
        // This is the block light engine's stored section-to-DataLayer map, so later puts and
        // writes edit the stored light directly.
        var block_map = block_engine.f_283849_.f_75731_.f_75518_;
        LightEngine<?, ?> sky_engine = (LightEngine<?, ?>) lightEngine.m_75814_(LightLayer.SKY);
        var sky_layer = lightEngine.m_75814_(LightLayer.SKY);
        Long2ObjectOpenHashMap<DataLayer> sky_map = null;
        // When the sky listener is the dummy instance there is no sky map, so sky_map stays null
        // and sky light is left alone.
        if (sky_layer != LayerLightEventListener.DummyLightLayerEventListener.INSTANCE) {
            sky_map = sky_engine.f_283849_.f_75731_.f_75518_;
        }

        int sectionCount = 0;
        int chunkCount = 0;

        int length = buf.readInt();
        // After readInt the reader has already moved past the count, so length must fit in the
        // remaining bytes. For example, with 10 readable bytes at most 2 ints fit (10 / 4 = 2),
        // and a count of 3 returns early.
        if (length < 0 || length > buf.readableBytes() / 4) return;
        int[] chunkCoords = new int[length];
        // nioBuffer does not move the reader index; it just copies length ints starting at the
        // current position into chunkCoords.
        buf.nioBuffer(buf.readerIndex(), length * 4).asIntBuffer().get(chunkCoords);
        // Coordinates are taken two at a time. With an odd count the last int has no partner and
        // is ignored; for example, length 5 gives the pairs (0,1) and (2,3).
        for (int i = 0; i + 1 < length; i += 2) {
            int chunkX = chunkCoords[i];
            int chunkZ = chunkCoords[i + 1];

            var chunk = cache.m_7131_(chunkX, chunkZ);
            // Chunks that m_7131_ does not return are skipped and left out of chunkCount.
            if (chunk == null) continue;
            ++chunkCount;
            var sections = chunk.m_7103_();
            int max = sections.length;
            // The id is built once per chunk at section minSec. Its Y part is replaced for each
            // section through asLongY below.
            long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
            for (int sectionIndex = 0; sectionIndex < max; ++sectionIndex) {
                var section = sections[sectionIndex];
                if (section.m_188008_()) continue;
                sectionCount += 1;

                int bid;
                // Because of the short-circuit, bid is only assigned when keepBedrock is true. A
                // result of -1 means the palette holds no bedrock, so the section falls through to
                // the air fill.
                if (keepBedrock && (bid = ExplosionHandler.getBedrockId(section.f_62972_.f_188032_.f_188102_)) != -1) {
                    ExplosionHandler.setAllBedrock(section, bid);
                } else {
                    // For a HashMapPalette the air state's palette id is looked up with m_6796_
                    // and written into every storage entry. Any other palette type goes through
                    // setAll.
                    if (section.f_62972_.f_188032_.f_188102_ instanceof HashMapPalette<BlockState> hashMapPalette) {
                        int value = hashMapPalette.m_6796_(ExplosionHandler.AirState);
                        ExplosionHandler.setAllWithValue(value, hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                    } else {
                        ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);
                    }
                }

                // Section Y is minSec plus the array index; for example, with minSec -4, index 0
                // maps to Y -4 and index 5 to Y 1.
                longID = ExplosionHandler.asLongY(longID, minSec + sectionIndex);
                var blockLayer = block_map.get(longID);
                // Block light is set to 15 and sky light to 0, the latter only when a sky map was
                // found. A section with no layer stored yet gets a new one at that value.
                if (blockLayer == null) block_map.put(longID, new DataLayer(15));
                else blockLayer.m_284173_(15);
                if (sky_map != null) {
                    var skyLayer = sky_map.get(longID);
                    if (skyLayer == null) sky_map.put(longID, new DataLayer(0));
                    else skyLayer.m_284173_(0);
                }
            }
            // m_8092_(true) is called once per chunk, after all its sections are rewritten.
            chunk.m_8092_(true);
        }
        // Every render section is reset, not just those in the listed chunks.
        var sections = renderer.f_109469_.f_110843_;
        for (var section : sections) {
            section.m_112828_(false);
        }
        var computing = System.nanoTime() - startTime;
        // The timing goes to stdout every time. The chat-style message is sent only when f_91074_
        // is non-null.
        System.out.println(computing + " ns for " + sectionCount + " sections in " + chunkCount + " chunks");
        if (mc.f_91074_ != null)
            ExplosionHandler.clientMessage(mc.f_91074_, computing, sectionCount, true, "CLIENT SIDE : ");
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The work runs later on the queue, so it reads from the copied buf rather than the
        // network buffer.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Clear(buf)));

        ctx.get().setPacketHandled(true);
    }
}
