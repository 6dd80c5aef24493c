/*
 * Carries no data: encode writes nothing and the buffer constructor reads nothing. On the client,
 * Clear takes a cube around f_91074_'s position reaching render distance plus four chunks on every
 * side. In each cached chunk within that cube it fills the sections inside the vertical range,
 * skipping those where m_188008_ is true. Where the dimension has sky light, it sets sky light to
 * 15, and when EMBEDDIUM_LOADED it asks the renderer to update each section. Each chunk is then
 * marked with m_8092_(true), and at the end every render section gets m_112828_(false).
 */
package net.selnonex.tnt.lib.main.network.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.HashMapPalette;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.network.CrossModCore;

public final class SimpleClearEntireLoaded {
    public SimpleClearEntireLoaded() {
    }

    public SimpleClearEntireLoaded(FriendlyByteBuf buffer) {
    }

    public void encode(FriendlyByteBuf buffer) {
    }

    private void Clear() {
        var mc = Minecraft.m_91087_();
        var level = mc.f_91073_;
        if (level == null) return;
        var renderDistance = mc.f_91066_.m_231984_().m_231551_();
        // render distance plus 4 chunks, converted to blocks
        var range = (renderDistance + 4) << 4;
        var playerPos = mc.f_91074_.m_20183_();
        var chunkCache = level.m_7726_();

        var renderer = Minecraft.m_91087_().f_91060_;
        var minSec = level.m_151560_();
        int start_x = playerPos.m_123341_() - range;
        int end_x = playerPos.m_123341_() + range;
        int start_y = playerPos.m_123342_() - range;
        int end_y = playerPos.m_123342_() + range;
        int start_z = playerPos.m_123343_() - range;
        int end_z = playerPos.m_123343_() + range;
        // This is the section index of the cube's bottom, clamped at 0. With player Y 64, range
        // 256 and minSec -4: start_y is -192, -192 >> 4 = -12, and -12 - (-4) = -8, which clamps
        // to 0.
        int start_index = Math.max(0, (start_y >> 4) - minSec);
        // This end index is exclusive and capped at the level's section count, so sections[sectionIndex]
        // stays in bounds.
        int end_index = Math.min((level.m_151558_() - level.m_141937_()) >> 4, ((end_y >> 4) - minSec) + 1);
        int end_chunk_x = end_x >> 4;
        int end_chunk_z = end_z >> 4;

        var lightEngine = chunkCache.m_7827_();
        var has_sky_light = level.m_6042_().f_223549_();
        // The sky engine and map are fetched only when f_223549_ is true. Otherwise both stay
        // null, and every later use is guarded by has_sky_light.
        LightEngine<?, ?> sky_engine = has_sky_light ? (LightEngine<?, ?>) lightEngine.m_75814_(LightLayer.SKY) : null;
        var sky_map = has_sky_light ? sky_engine.f_283849_.f_75731_.f_75518_ : null;
        DataLayer skyLayer = null;
        // Both chunk bounds are inclusive. The shift floors negative values, so block x -5 maps to
        // chunk -1.
        for (int chunkX = start_x >> 4; chunkX <= end_chunk_x; ++chunkX) {
            for (int chunkZ = start_z >> 4; chunkZ <= end_chunk_z; ++chunkZ) {
                var chunk = chunkCache.m_7131_(chunkX, chunkZ);
                if (chunk == null) continue;
                var sections = chunk.m_7103_();
                long longID = ExplosionHandler.asLong(chunkX, minSec, chunkZ);
                for (int sectionIndex = start_index; sectionIndex < end_index; ++sectionIndex) {
                    var section = sections[sectionIndex];
                    if (section.m_188008_()) continue;
                    int sec_y = sectionIndex + minSec;
                    // Only the Y part of the id changes within a chunk; x and z stay those given
                    // to asLong above.
                    longID = ExplosionHandler.asLongY(longID, sec_y);
                    if (section.f_62972_.f_188032_.f_188102_ instanceof HashMapPalette<BlockState> hashMapPalette) {
                        int value = hashMapPalette.m_6796_(ExplosionHandler.AirState);
                        ExplosionHandler.setAllWithValue(value, hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                    } else {
                        ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);
                    }
                    // Only sky light is raised to 15 here, and block light is not touched. A
                    // section with no stored layer gets a new one at 15.
                    if (has_sky_light) {
                        skyLayer = sky_map.get(longID);
                        if (skyLayer == null) {
                            skyLayer = new DataLayer(15);
                            sky_map.put(longID, skyLayer);
                        } else {
                            skyLayer.m_284173_(15);
                        }
                    }
                    // The per-section render update is requested only when EMBEDDIUM_LOADED is
                    // set. Otherwise it relies on the reset of all sections at the end.
                    if (CrossModCore.EMBEDDIUM_LOADED) {
                        renderer.m_109490_(chunkX, sec_y, chunkZ);
                    }

                }
                chunk.m_8092_(true);
            }
        }
        var sections = renderer.f_109469_.f_110843_;
        for (var section : sections) {
            section.m_112828_(false);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // There is no payload, so the queued work needs nothing from the packet beyond running
        // Clear on the client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Clear()));

        ctx.get().setPacketHandled(true);
    }
}
