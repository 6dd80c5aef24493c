/*
 * Sends a sorted set of packed section keys; on the client each listed section is rewritten
 * through ExplosionHandler.setAll or setAllWithValue with the palette's air id, and its sky
 * DataLayer gets the value 15. Keys are unpacked with BlockMarker.x/y/z into chunk X, section
 * array index and chunk Z. The wire format is a count followed by that many longs. handle queues
 * Clear on the client main thread, which runs removeMarked and then flags every render chunk with
 * m_112828_(false).
 */
package net.selnonex.tnt.lib.main.network.client;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.TreeSet;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.HashMapPalette;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selnonex.tnt.lib.main.BlockMarker;
import net.selnonex.tnt.lib.main.ExplosionHandler;

public final class ClearSectionListPack {

    /**
     * A TreeSet keeps keys sorted and distinct, so decoded duplicates collapse and sections are
     * processed in ascending key order.
     */
    private final TreeSet<Long> affectedSections;

    public ClearSectionListPack(TreeSet<Long> sections) {
        // The set is stored as given, not copied, so the caller's later changes before encode are
        // what gets sent.
        this.affectedSections = sections;
    }


    public ClearSectionListPack(FriendlyByteBuf buffer) {
        affectedSections = new TreeSet<>();
        int size = buffer.readInt();
        for (int i = 0; i < size;i++){
            affectedSections.add(buffer.readLong());
        }
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(affectedSections.size());
        for (long l : affectedSections) {
            buffer.writeLong(l);
        }
    }

    private void removeMarked(ClientLevel world) {
        ClientChunkCache cache = world.m_7726_();
        int minSec = world.m_151560_();
        LevelLightEngine lightEngine = cache.m_7827_();
        LightEngine<?, ?> sky_engine = (LightEngine<?, ?>) lightEngine.m_75814_(LightLayer.SKY);
        Long2ObjectOpenHashMap<DataLayer> sky_map = sky_engine.f_283849_.f_75731_.f_75518_;
        for (long l : affectedSections) {
            int x = BlockMarker.x(l), y = BlockMarker.y(l), z = BlockMarker.z(l);
            LevelChunk chunk = world.m_6325_(x,z);
            LevelChunkSection[] sections = chunk.m_7103_();
            // y is an array index, not a section Y: keys outside 0..length-1 are skipped, and y +
            // minSec gives the section Y for the light key, e.g. minSec -4 and y 0 give -4.
            if (y < 0 || y >= sections.length) continue;
            LevelChunkSection section = sections[y];

            if (section.f_62972_.f_188032_.f_188102_ instanceof HashMapPalette<BlockState> hashMapPalette) {
                ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState),hashMapPalette,(SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
            } else {
                ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_,section.f_62972_.f_188032_.f_188101_);
            }
            long longID = ExplosionHandler.asLong(x, y + minSec, z);
            DataLayer layer = sky_map.get(longID);
            // A missing layer is created with 15 and registered; m_284173_(15) then runs on it
            // either way.
            if(layer == null){
                layer = new DataLayer(15);
                sky_map.put(longID,layer);
            }
            layer.m_284173_(15);
            // Runs once per listed section, so a chunk with several listed sections gets the call
            // several times.
            chunk.m_8092_(true);
        }
    }

    private void Clear() {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) return;
        removeMarked(level);
        LevelRenderer renderer = minecraft.f_91060_;
        ChunkRenderDispatcher.RenderChunk[] renderChunks = renderer.f_109469_.f_110843_;
        // Every render chunk is flagged, since the listed sections are not turned into bounds as
        // in the sphere and cuboid packets.
        for (var renderChunk : renderChunks) {
            renderChunk.m_112828_(false);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClearSectionListPack.this::Clear));
        ctx.get().setPacketHandled(true);
    }
}
