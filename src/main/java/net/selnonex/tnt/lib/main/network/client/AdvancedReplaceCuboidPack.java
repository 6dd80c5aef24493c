/*
 * Sends a cuboid and an ExplosionHandler.BlockFilter to the client, which passes every selected
 * section of each loaded chunk column in the cuboid's range to that filter. The buffer constructor
 * and encode mirror each other, the filter travelling as the int from BlockFilter.getID and
 * restored by fromID. handle queues Clear on the client main thread; Clear returns early for
 * emptyFilter, runs regularCuboidReplace, then flags render chunks near the cuboid with
 * m_112828_(false).
 */
package net.selnonex.tnt.lib.main.network.client;

import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.network.CrossModCore;

public class AdvancedReplaceCuboidPack {
    /**
     * length spans X, height Y and width Z, each centred on the matching centre coordinate.
     */
    final int centerX,centerY,centerZ,length,width,height;
    final ExplosionHandler.BlockFilter filter;

    public AdvancedReplaceCuboidPack(int centerX, int centerY, int centerZ,int length, int width, int height, ExplosionHandler.BlockFilter filter) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.length = length;
        this.width = width;
        this.height = height;
        this.filter = filter;
    }

    public AdvancedReplaceCuboidPack(FriendlyByteBuf buffer) {
        centerX = buffer.readInt();
        centerY = buffer.readInt();
        centerZ = buffer.readInt();
        length = buffer.readInt();
        width = buffer.readInt();
        height = buffer.readInt();
        filter = ExplosionHandler.BlockFilter.fromID(buffer.readInt());
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(centerX);
        buffer.writeInt(centerY);
        buffer.writeInt(centerZ);
        buffer.writeInt(length);
        buffer.writeInt(width);
        buffer.writeInt(height);
        buffer.writeInt(ExplosionHandler.BlockFilter.getID(filter));
    }

    private void Clear() {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) return;
        // emptyFilter returns before any section or render chunk is touched.
        if(filter == ExplosionHandler.BlockFilter.emptyFilter) return;
        LevelRenderer renderer = minecraft.f_91060_;
        regularCuboidReplace(level);
        ChunkRenderDispatcher.RenderChunk[] renderChunks = renderer.f_109469_.f_110843_;

        // Pads the cuboid by 32 blocks on every side.
        AABB bounds = new AABB(
                centerX - length / 2 - 32, centerY  - height / 2 - 32, centerZ - width / 2 - 32,
                centerX + (length - 1) / 2 + 32, centerY + (height - 1) / 2 + 32, centerZ + (width - 1) / 2+ 32
        );

        for (var renderChunk : renderChunks) {
            if (renderChunk.m_202440_().m_82381_(bounds)) {
                renderChunk.m_112828_(false);
            }
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> AdvancedReplaceCuboidPack.this::Clear));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Reseeded per chunk column from its packed coordinates, so the random sequence handed to
     * replaceAll for a column depends only on its position.
     */
    private static final Random rng = new Random();

    public final void regularCuboidReplace(ClientLevel world) {
        int minSec = world.m_151560_();

        LevelRenderer renderer = Minecraft.m_91087_().f_91060_;

        // Even sizes put the extra block on the negative side: centerX 10 with length 4 gives
        // 8..11, with length 5 gives 8..12.
        final int minX = centerX - (length / 2);
        final int maxX = centerX + (length - 1) / 2;

        final int minY = centerY - (height / 2);
        final int maxY = centerY + (height - 1) / 2;

        final int minZ = centerZ - (width / 2);
        final int maxZ = centerZ + (width - 1) / 2;


        // Same half-open section index range as the sphere packet, capped by (m_151558_() -
        // m_141937_()) >> 4.
        final int minIndex = Math.max(0, (minY >> 4) - minSec);
        final int maxIndex = Math.min((world.m_151558_() - world.m_141937_()) >> 4, (maxY >> 4) - minSec + 1);

        final int maxXChunk = maxX >> 4;
        final int maxZChunk = maxZ >> 4;
        final int startXChunk = minX >> 4;
        final int startZChunk = minZ >> 4;

        final boolean has_air_replace = filter.has_air_state;
        final ClientChunkCache cache = world.m_7726_();
        for (int chunkX = startXChunk; chunkX <= maxXChunk; chunkX++) {
            for (int chunkZ = startZChunk; chunkZ <= maxZChunk; chunkZ++) {
                LevelChunk chunk = cache.m_7131_(chunkX,chunkZ);
                if (chunk != null) {
                    long chunkLong = ExplosionHandler.asLongCP(chunkX, chunkZ);
                    rng.setSeed(chunkLong);
                    LevelChunkSection[] sections = chunk.m_7103_();
                    for (int sectionIndex = minIndex; sectionIndex < maxIndex; sectionIndex++) {
                        var section = sections[sectionIndex];
                        // Sections where m_188008_() is true are processed only when the filter
                        // has_air_state; replaceAll receives the palette and storage but no
                        // coordinates, so the cuboid's edges inside a section are not passed on.
                        if(!section.m_188008_() || has_air_replace){
                            filter.replaceAll(section.f_62972_.f_188032_.f_188102_,section.f_62972_.f_188032_.f_188101_,rng);
                            if (CrossModCore.EMBEDDIUM_LOADED) renderer.m_109490_(chunkX, sectionIndex + minSec, chunkZ);
                        }
                    }
                    chunk.m_8092_(true);
                }
            }
        }
    }
}
